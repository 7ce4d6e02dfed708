/*
 * Builds the font section of the inspector: bold and italic toggles, a numeric size field, and a
 * combo box of preset sizes. User edits go up through the Inspector's setFontBold, setFontItalic
 * and setFontSize, which pass them on to the registered listeners. Cursor moves come back down
 * through cursorMoved, which rewrites every control from the CursorStyle. The shared isSuspended
 * flag marks updates made by the code itself, so the listeners ignore them. When a size is not a
 * preset, the combo shows a blank entry.
 */
package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;
import edu.cmu.argumentMap.util.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class FontPanel extends JPanel implements CursorListener {
	private Inspector inspector;
	private JToggleButton bold;
	private JToggleButton italic;
	private JTextField sizeF;
	private JComboBox sizeB;
	
	/**
	 * While true, the action listeners return at once. This stops selection changes made in code,
	 * such as the combo's setSelectedIndex firing an action event, from being sent back to the
	 * inspector as user edits.
	 */
	private boolean isSuspended = false;
	/**
	 * Placeholder item appended to the combo when the current size has no preset, so the combo
	 * shows blank rather than a stale size.
	 */
	private String noSize = " ";
	
	public FontPanel(Inspector i) {
		inspector = i;
		
		// Top row: weight
		JPanel weightPanel = new JPanel();
		Font f = new Font("Helvetica", Font.PLAIN, 11);
		JLabel weight = new JLabel("Typeface ");
		weight.setFont(f);
		Dimension bs = new Dimension(35,25);
		bold = new JToggleButton("B");
		bold.setFont(f);
		// Without margins the letter fits the 35 px button in every look and feel.
		bold.setMargin(new Insets(0,0,0,0));
		bold.setMinimumSize(bs);
		bold.setPreferredSize(bs);
		bold.setMaximumSize(bs);
		bold.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (isSuspended)
					return;
					
				JToggleButton jtb = (JToggleButton) event.getSource();
				inspector.setFontBold(jtb.isSelected());
			}
		});
		italic = new JToggleButton("I");
		italic.setFont(f);
		italic.setMargin(new Insets(0,0,0,0));
		italic.setMinimumSize(bs);
		italic.setPreferredSize(bs);
		italic.setMaximumSize(bs);
		italic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (isSuspended)
					return;
					
				JToggleButton jtb = (JToggleButton) event.getSource();
				inspector.setFontItalic(jtb.isSelected());
			}
		});
		weightPanel.setLayout(new BoxLayout(weightPanel, BoxLayout.X_AXIS));
		weightPanel.add(Box.createRigidArea(new Dimension(10,10)));
		weightPanel.add(weight);
		weightPanel.add(Box.createRigidArea(new Dimension(3,3)));
		weightPanel.add(bold);
		weightPanel.add(Box.createRigidArea(new Dimension(2,2)));
		weightPanel.add(italic);
		weightPanel.add(Box.createHorizontalGlue());
		
		// section 2: size
		JPanel sizePanel = new JPanel();
		JLabel size = new JLabel("Size ");
		size.setFont(f);
		sizeF = new JTextField();
		sizeF.setFont(f);
		sizeF.setDocument( new JTextFieldFilter(JTextFieldFilter.Filter.NUMERIC) );
		Dimension sf = new Dimension(35,20);
		sizeF.setMinimumSize(sf);
		sizeF.setPreferredSize(sf);
		sizeF.setMaximumSize(sf);
		// A size is committed only when Enter is pressed; typing alone sends nothing.
		sizeF.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent keyEvent) {
				switch (keyEvent.getKeyCode()) {
					case KeyEvent.VK_ENTER:
						String s = sizeF.getText();
						setFontSize(s);
					break;
				}
			} 
			public void keyReleased(KeyEvent keyEvent) {}
		    public void keyTyped(KeyEvent keyEvent) {}
		});
		String[] sizes = {"10", "11", "12", "13", "14", "18", "24", "36", "38", "64", "72", "96", "144", "288"};
		sizeB = new JComboBox(sizes);
		// Index 2 is "12", the selection shown before any cursor update arrives.
		sizeB.setSelectedIndex(2);
		sizeB.setFont(f);
		Dimension sb = new Dimension(60,25);
		sizeB.setMinimumSize(sb);
		sizeB.setPreferredSize(sb);
		sizeB.setMaximumSize(sb);
		sizeB.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (isSuspended) {
					return;
				}
				JComboBox cb = (JComboBox) ae.getSource();
				String size = (String) cb.getSelectedItem();
				setFontSize(size);
			}
		});
		sizePanel.setLayout(new BoxLayout(sizePanel, BoxLayout.X_AXIS));
		sizePanel.add(Box.createRigidArea(new Dimension(10,10)));
		sizePanel.add(size);
		sizePanel.add(Box.createRigidArea(new Dimension(3,3)));
		sizePanel.add(sizeF);
		sizePanel.add(Box.createRigidArea(new Dimension(5,5)));
		sizePanel.add(sizeB);
		sizePanel.add(Box.createHorizontalGlue());
		
		// put it together
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createRigidArea(new Dimension(2,2)));
		add(weightPanel);
		this.add(Box.createRigidArea(new Dimension(2,2)));
		add(sizePanel);
		this.add(Box.createRigidArea(new Dimension(2,2)));
	}
	
	// flush state
	public void diagramSelectionChanged() {
		// Only the toggles are reset; the size field and combo keep their last values until the
		// next cursorMoved.
		bold.setSelected(false);
		italic.setSelected(false);
	}
	public void cursorMoved(CursorStyle cursor) {
		setInterfaceFromCursor(cursor);
	}
	
	/************ UI UPDATING **************/
	private void setInterfaceFromCursor(CursorStyle cursor) {
		isSuspended = true;
	
		int size = cursor.getFontSize();
		boolean isBold = cursor.getIsBold();
		boolean isItalic = cursor.getIsItalic();
		
		String fs = Integer.toString(size);
		sizeF.setText(fs);
		// For example, size 16 matches no preset, so the combo switches to the blank entry, while
		// 18 selects index 5.
		tryToSetFontSizeCombo(fs);
		
		bold.setSelected(isBold);
		italic.setSelected(isItalic);
		
		isSuspended = false;
	}
	private void tryToSetFontSizeCombo(String size) {
		// Linear search by string equality, so the text must match exactly: "18" matches, but
		// "018" does not.
		for (int i=0; i < sizeB.getItemCount(); i++) {
			String item = (String) sizeB.getItemAt(i);
			if (item.equals(size)) {
				// The blank is always appended last, so removing it leaves index i pointing at the
				// same preset.
				setFontSizeComboNone(false);
				sizeB.setSelectedIndex(i);
				return;
			}
		}
		setFontSizeComboNone(true);
	}
	private void setFontSizeComboNone(boolean isnull) {
		if (isnull) {
			// Only one blank entry is kept.
			sizeB.removeItem(noSize);
			sizeB.addItem(noSize);
			// Selecting the blank fires an action event; callers hold isSuspended so it is not
			// reported.
			sizeB.setSelectedItem(noSize);
		} else {
			sizeB.removeItem(noSize);
		}
	}
	
	/************ UI LISTENING **************/
	private void setFontSize(String sizeString) {
		int size;
	
		// Text that does not parse throws, so the flag is cleared and nothing is sent. This covers
		// an empty field on Enter, or the user picking the blank combo entry.
		try {
			isSuspended = true;
			size = (new Integer(sizeString)).intValue();
			// Echoes the value into the field so the field and combo agree, whichever control the
			// value came from.
			sizeF.setText(sizeString);
			tryToSetFontSizeCombo(sizeString);
			isSuspended = false;
		} catch (Exception e) {
			isSuspended = false;
			return;
		}
		// Called after the flag is cleared and only when parsing succeeded.
		inspector.setFontSize(size);
	}
}
