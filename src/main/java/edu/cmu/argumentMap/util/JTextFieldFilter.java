package edu.cmu.argumentMap.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * JTextFieldFilter is a generic filter for JTextField. By default, the
 * text field will accept only alpha-numeric characters, i.e. a-z, A-Z and
 * 0-9. One can set a different filter (e.g., numeric) for the JTextField
 * by passing it to the constructor. Note that only one filter can be
 * set.<br><br>
 * Sample Usage:<br>
 * <tt>JTextField nameField = new JTextField(new JTextFieldFilter(JTextFieldFilter.Filter.ALPHA), null, 0)</tt>
 *
 */
public class JTextFieldFilter extends PlainDocument {
    /**
     * Enum constants are single shared objects, so the negative flag set through one filter
     * applies to every field using that constant.
     */
    public enum Filter {
        LOWERCASE ("abcdefghijklmnopqrstuvwxyz"),
        UPPERCASE ("ABCDEFGHIJKLMNOPQRSTUVWXYZ"),
        /**
         * Combined sets read chars of constants declared above, so they must stay declared after
         * them.
         */
        ALPHA (UPPERCASE.chars + LOWERCASE.chars),
        NUMERIC ("0123456789"),
        FLOAT  (NUMERIC.chars + "."),
        ALPHA_NUMERIC (ALPHA.chars + NUMERIC.chars),
        NUMERIC_PERCENT (NUMERIC.chars + "%");

        private String  chars;        
        private boolean isNegativeAccepted = false;
        
        Filter(String chars) {
            this.chars = chars;
        }

        public boolean isNegativeAccepted() {
        	return isNegativeAccepted;
        }

        public void setNegativeAccepted(boolean isAccepted) {
            // Only these three can accept '-'; for the others the call is ignored.
            if (this == NUMERIC
                    || this == FLOAT
                    || this == ALPHA_NUMERIC)
        	    isNegativeAccepted = isAccepted;
        }

        public String accetableChars() {
            return isNegativeAccepted ? (chars + "-") : chars;
        }
    }
    
    private Filter filter;

    public JTextFieldFilter() {
        this(Filter.ALPHA_NUMERIC);
    }
    
    public JTextFieldFilter(Filter filter) {
        this.filter = filter;
    }

    public void setNegativeAccepted(boolean negativeAccepted) {
        filter.setNegativeAccepted(negativeAccepted);
    }
    
    /**
     * Inserts the string only if it is accepted by the current filter;
     * otherwise the input is silently dropped.
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        // A null insert is ignored.
        if (str == null) {
            return;
        }
        
        // Case is converted before the check, so letters in the wrong case are converted instead
        // of rejected.
        if (filter.equals(Filter.UPPERCASE))
            str = str.toUpperCase();
        else if (filter.equals(Filter.LOWERCASE))
            str = str.toLowerCase();
        
        // One disallowed character rejects the whole string, e.g. pasting "12a" into NUMERIC
        // inserts nothing.
        for (int i = 0; i < str.length(); i++) {
            String st = String.valueOf(str.charAt(i));
            if (filter.accetableChars().indexOf(st) == -1)
                return;
        }
        
        // FLOAT allows a single '.' in the whole document.
        if (filter.equals(Filter.FLOAT)
                && str.indexOf(".") != -1
                && getText(0, getLength()).indexOf(".") != -1)
            return;
        
        // '-' only as the first character of text inserted at offset 0: "-5" there passes, "5-"
        // does not.
        if (filter.isNegativeAccepted()
                && str.indexOf("-") != -1
                && !(str.indexOf("-") == 0 && offset == 0))
            return;
        
        // '%' must be the last inserted character, added at the end, and may appear only once;
        // once present, nothing more can be appended.
        if (filter.equals(Filter.NUMERIC_PERCENT)) {
            if (str.indexOf("%") != -1) {
                if (str.indexOf("%") != str.length() - 1
                        || offset != getLength())
                    return;
                if (getText(0, getLength()).indexOf("%") != -1)
                    return;
            }
            
            else if (getText(0, getLength()).indexOf("%") != -1
                    && offset == getLength())
                return;
        }
        super.insertString(offset, str, attr);
    }
}
