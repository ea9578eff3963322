// Stand-in for the content-engine API's property-filter types.
package com.filenet.api.constants;

/**
 * Only ANY of the real API's filter types is defined.
 */
public enum FilteredPropertyType { ANY }
