/*
 * Pairs a CORBA exception class with a table of minor-code descriptions; the constructor stores
 * both references as given, with no checks.
 */
package filenet.pe.peorb.client;

class CORBAExceptionTaxonomy {
	protected Class exceptionClass;
	protected MinorCodeDescription[] table;
	///////////////////////////////////////////////////////////////////////////////////////////////
	protected CORBAExceptionTaxonomy(Class exceptionClass,MinorCodeDescription[] table) {
		this.exceptionClass = exceptionClass;
		this.table = table;
	}
}
