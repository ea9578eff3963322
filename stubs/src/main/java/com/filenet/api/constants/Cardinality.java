// Stand-in for the content-engine API's property cardinality.
package com.filenet.api.constants;

/**
 * The real API also has ENUM.
 */
public enum Cardinality { SINGLE, LIST }
