// Stand-in for the content-engine API's principal search attributes.
package com.filenet.api.constants;

/**
 * The real API also has DISPLAY_NAME.
 */
public enum PrincipalSearchAttribute { SHORT_NAME }
