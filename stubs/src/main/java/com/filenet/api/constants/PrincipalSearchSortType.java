// Stand-in for the content-engine API's principal search order.
package com.filenet.api.constants;

/**
 * The real API also has DESCENDING and NONE.
 */
public enum PrincipalSearchSortType { ASCENDING }
