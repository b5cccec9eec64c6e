package belrino.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument, das höchstens limit Zeichen aufnimmt; was darüber hinaus eingegeben oder eingefügt
 * wird, fällt weg.
 */
public class TextFieldLimiter extends PlainDocument {

    private int limit;

    public TextFieldLimiter(int limit) {
        this.limit = limit;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str != null && getLength() + str.length() > limit) {
            // Keeps only the first limit - getLength() characters. With limit 10, length 8 and
            // "abcd", "ab" is inserted; once the document is full, none are.
            str = str.substring(0, Math.max(0, limit - getLength()));
        }
        super.insertString(offs, str, a);
    }
}
