package valrador.oopad;

/** Interface implemented by the data of a module, e.g. TXTdata.
 *
 * <P>It holds the file IO of a module: <CODE> TXTmodule </CODE> reads and
 * writes its text through <CODE> TXTdata </CODE>.
 *
 * @see Adapter
 * @see Module
 * @see TXTdata
 */
public interface Data
{
/** Returns the contents of a chosen file, or "" if none was chosen. */
String open();

/** Writes the given text to the current file. */
void write(String data);

/** Closes the streams of the current file. */
void close();

/** Returns the directory and name of the current file. */
String getFilename();

/** Returns true if the current file can't be written. */
boolean readOnly();

/** Returns the contents of the license file. */
String showLicense();
}
