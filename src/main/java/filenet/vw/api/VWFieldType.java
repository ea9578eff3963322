/*
 * Maps field type codes, each a distinct bit, to localized display names, and maps type names back
 * to codes. Both lookups search three parallel arrays one entry at a time.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;

/**
 * The data types of work object fields and parameters.
 */
public final class VWFieldType
{
	public static final int FIELD_TYPE_INT = 1;
	public static final int FIELD_TYPE_STRING = 2;
	public static final int FIELD_TYPE_BOOLEAN = 4;
	public static final int FIELD_TYPE_FLOAT = 8;
	public static final int FIELD_TYPE_TIME = 16;
	public static final int FIELD_TYPE_ATTACHMENT = 32;
	public static final int FIELD_TYPE_PARTICIPANT = 64;
	public static final int FIELD_TYPE_XML = 128;
	/** every field type, as callers of getParameters and getDataFields pass it */
	public static final int ALL_FIELD_TYPES = 767;

	/**
	 * TYPES, NAMES and LOCALIZED are read by the same index, so a new type must go in the same
	 * position in all three.
	 */
	private static final int[] TYPES = { FIELD_TYPE_INT, FIELD_TYPE_STRING, FIELD_TYPE_BOOLEAN, FIELD_TYPE_FLOAT, FIELD_TYPE_TIME, FIELD_TYPE_ATTACHMENT, FIELD_TYPE_PARTICIPANT, FIELD_TYPE_XML };
	private static final String[] NAMES = { "int", "string", "boolean", "float", "time", "attachment", "participant", "xml" };
	private static final VWString[] LOCALIZED = {
		new VWString("vw.api.VWFieldTypeInteger", "Integer"),
		new VWString("vw.api.VWFieldTypeString", "String"),
		new VWString("vw.api.VWFieldTypeBoolean", "Boolean"),
		new VWString("vw.api.VWFieldTypeFloat", "Float"),
		new VWString("vw.api.VWFieldTypeTime", "Time"),
		new VWString("vw.api.VWFieldTypeAttachment", "Attachment"),
		new VWString("vw.api.VWFieldTypeParticipant", "Participant"),
		new VWString("vw.api.VWFieldTypeXML", "XML") };

	/**
	 * Only a single listed code matches, so a combined mask such as 3 (int and string) throws
	 * instead of returning an index.
	 */
	private static int indexOf(int type) throws VWException
	{
		for (int i = 0; i < TYPES.length; i++)
			if (TYPES[i] == type)
				return i;
		throw new VWException("vw.api.VWFieldTypeInvalid", "Invalid field type {0}.", Integer.valueOf(type));
	}

	public static String getLocalizedString(int type) throws VWException
	{
		// Example: FIELD_TYPE_TIME (16) sits at index 4, so the result is the Time entry's
		// toString.
		return LOCALIZED[indexOf(type)].toString();
	}

	/** @return the type of a workflow definition type name, 0 if unknown */
	public static int getFieldType(String name)
	{
		// Case is ignored, so "String" and "STRING" both give 2. A null name matches no entry and
		// yields 0.
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equalsIgnoreCase(name))
				return TYPES[i];
		return 0;
	}
}
