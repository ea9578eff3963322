package filenet.vw.toolkit.utils;

/**
 * Marks the classes that read the client tools' applet and command-line parameters.
 */
public interface IVWParameterConstants
{
}
