// Stand-in for the content-engine API's principal search kinds.
package com.filenet.api.constants;

/**
 * The real API also has other match kinds, such as PREFIX_MATCH.
 */
public enum PrincipalSearchType { EXACT }
