package edu.cmu.argumentMap.diagramApp.gui.guiNodes;

import edu.cmu.argumentMap.diagramApp.gui.guiNodes.components.CursorListener;
import edu.cmu.argumentMap.diagramApp.gui.types.Alignment;
import edu.cmu.argumentMap.diagramApp.gui.types.CursorStyle;
import edu.cmu.argumentMap.util.ColorPalette;
import edu.cmu.argumentMap.util.ResetGraphics;
import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.activities.PActivity;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;
import edu.umd.cs.piccolo.util.PPaintContext;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;

public final class TextNode2 extends PNode implements CursorStyle {

	/** Text Node Fields and Data Members **/
	private static final TextLayout[] EMPTY_TEXT_LAYOUT_ARRAY = new TextLayout[0];
	private static double DEFAULT_GREEK_THRESHOLD = 5.5;
	@SuppressWarnings("unused")
	private double greekThreshold = DEFAULT_GREEK_THRESHOLD;
	private transient TextLayout[] lines;
	private LogosStyledDoc styledText;
	private int insertionPosition;
	private int selectionPosition = -1;
	private Color selectionColor = ColorPalette.LIGHT_BLUE;
	private float justification = 0F;
	private double cursorY;
	private float cursorAlignmentOffset = 0F;
	private Shape caret;
	private Shape startCaret;
	private PInputEventListener inputListener;
	private boolean textChanged = false;

	private AlphaComposite opaque = AlphaComposite.getInstance(
			AlphaComposite.SRC_OVER, 1F);
	private boolean isBlinkOn = false;
	private PActivity blink = null;

	// ---------------- \\
	// -- Constructors -- \\
	// ---------------------- \\
	// Convenience Constructor
	public TextNode2(String text) {
		this(new LogosStyledDoc(text)); // default styles

		// edit the defaults
		setFontFamily(ColorPalette.DEFAULT_FONT_FAMILY);
		setFontSize(ColorPalette.DEFAULT_FONT_SIZE);
		setFontWeight(false);
		setFontColor(Color.BLACK);
	}

	// General Constructor
	public TextNode2(LogosStyledDoc stn) {
		styledText = new LogosStyledDoc(stn);

		// set default event handlers (to add other listeners, use
		// addInputEventListener; getInputEventListener stays protected)
		inputListener = makeInputListener();
		addInputEventListener(inputListener);
	}

	// -------------------------------- \\
	// -- Functions and Data Members -- \\
	// -------------------------------- \\

	// Get Functions
	public String getText() {
		return styledText.getText();
	}

	public LogosStyledDoc getDocumentCopy() {
		return styledText.getCopy();
	}

	public void setDocument(LogosStyledDoc doc) {
		styledText = new LogosStyledDoc(doc);
		recomputeLayout();
		repaint();
	}

	/**
	 * Pickability doubles as the editing flag (see getEditing). The node must be attached to a
	 * root, because the keyboard focus and the blink activity are both registered there.
	 */
	public void setEditing(boolean isEditing) {
		if (isEditing) {
			showCursor(true);
			setPickable(true);
			PInputEventListener listen = getInputEventListener();
			getRoot().getDefaultInputManager().setKeyboardFocus(listen);
		} else {
			showCursor(false);
			setPickable(false);
		}

		repaint();
	}

	private boolean getEditing() {
		return getPickable();
	}

	/**
	 * Sets the font size of the styled document and lays the text out again.
	 */
	public void setFontSize(float size) {
		styledText.setFontSize((int) size);
		recomputeLayout();
		repaint();
	}

	/**
	 * Changes the font size of the selected text. Does nothing when no text
	 * is selected.
	 */
	public void setFontSizeOfSelectedText(float size) {
		if (!isSelectionAvailable())
			return;

		styledText.setSelectionFontSize((int) size, getSelectionStartIndex(),
				getSelectionLength());
		recomputeLayout();
		repaint();
	}

	/**
	 * Sets the font weight of the styled document and lays the text out again.
	 */
	public void setFontWeight(boolean isBold) {
		styledText.setFontWeight(isBold);
		recomputeLayout();
		repaint();
	}

	/**
	 * Change the font weight of any selected text.
	 */
	public void setFontWeightOfSelectedText(boolean isBold) {
		System.out.println("yo");
		if (!isSelectionAvailable())
			return;
		System.out.println("bolding");

		styledText.setSelectionFontWeight(isBold, getSelectionStartIndex(),
				getSelectionLength());
		recomputeLayout();
		repaint();
	}

	/**
	 * Sets the posture style of the styled document and lays the text out
	 * again.
	 */
	public void setFontPosture(boolean isItalic) {
		styledText.setFontPosture(isItalic);
		recomputeLayout();
		repaint();
	}

	/**
	 * Applies the posture style to all selected text.
	 */
	public void setFontPostureOfSelectedText(boolean isItalic) {
		if (!isSelectionAvailable())
			return;

		styledText.setSelectionFontPosture(isItalic, getSelectionStartIndex(),
				getSelectionLength());
		recomputeLayout();
		repaint();
	}

	/**
	 * Sets the font family of the styled document and lays the text out again.
	 */
	public void setFontFamily(String family) {
		styledText.setFontFamily(family);
		recomputeLayout();
		repaint();
	}

	public void setFontFamilyOfSelectedText(String family) {
		if (!isSelectionAvailable())
			return;

		styledText.setSelectionFontFamily(family, getSelectionStartIndex(),
				getSelectionLength());
		recomputeLayout();
		repaint();
	}

	public void setFontColor(Color color) {
		styledText.setFontColor(color);
		recomputeLayout();
		repaint();
	}

	public void setFontColorOfSelectedText(Color color) {
		if (!isSelectionAvailable())
			return;

		styledText.setSelectionFontColor(color, getSelectionStartIndex(),
				getSelectionLength());
		recomputeLayout();
		repaint();
	}

	/**
	 * Only justification changes here. Layout and repaint are not redone, and the new value shows
	 * on the next paint. Any other value keeps the current alignment.
	 */
	public void setAlignment(Alignment alignment) {
		if (alignment == Alignment.LEFT) {
			justification = 0f;
		} else if (alignment == Alignment.RIGHT) {
			justification = 1.0f;
		} else if (alignment == Alignment.CENTER) {
			justification = 0.5f;
		}
	}

	/**
	 * sets the (x,y,w,h) of this node and calls recomputeLayout() which is
	 * costly. Therefore, avoid calling it if possible for performance.
	 */
	@Override
	public boolean setBounds(double x, double y, double width, double height) {
		// The new width is stored first because recomputeLayout wraps lines at getWidth().
		boolean val = super.setBounds(x, y, width, height);
		recomputeLayout();

		return val;
	}

	public void setTextChangeHandled() {
		textChanged = false;
	}

	public boolean isTextChanged() {
		return textChanged;
	}

	/**
	 * The whole text is selected with the anchor at the end. The caret shape is left unchanged.
	 */
	public void selectAll() {
		insertionPosition = 0;
		selectionPosition = styledText.getText().length();
	}

	/**
	 * Any selection is cleared. When shown, the cursor goes to the start and alignment uses the
	 * first line.
	 */
	private void showCursor(boolean isShowing) {
		selectionPosition = -1; // deselect everything

		if (isShowing) {
			moveCursorToStart();
		}

		setBlinking(isShowing);
		cursorAlignmentOffset = calcCursorAlignmentOffset(lines, 0,
				justification); // offset of the first line

	}

	/**
	 * The caret is hidden during a selection and during the "on" half of each blink.
	 */
	private boolean getShowCursor() {
		return getEditing() && selectionPosition == -1 && !isBlinkOn;
	}

	/**
	 * place the cursor at the position in this node closest to (x,y)
	 * 
	 * @param x
	 * @param y
	 */
	public void setCursor(double x, double y) {
		calcSelection(false);
		calcCursorPosition(x, y);
		repaint();
		cursorMoved();
	}

	/**
	 * like setCursor, except this determines the length of the text selection
	 * 
	 * @param x
	 * @param y
	 */
	private void dragCursor(double x, double y) {
		calcSelection(true);
		calcCursorPosition(x, y);
		repaint();
		cursorMoved();
	}

	private List<CursorListener> cursorListeners = new ArrayList<CursorListener>();

	public void addCursorListener(CursorListener cl) {
		cursorListeners.add(cl);
	}

	public void removeCursorListener(CursorListener cl) {
		cursorListeners.remove(cl);
	}

	public boolean getIsBold() {
		return styledText.getIsBoldAt(insertionPosition);
	}

	public boolean getIsItalic() {
		return styledText.getIsItalicAt(insertionPosition);
	}

	public Color getColor() {
		return styledText.getColorAt(insertionPosition);
	}

	public String getFontFamily() {
		return styledText.getFontFamilyAt(insertionPosition);
	}

	public int getFontSize() {
		return styledText.getFontSizeAt(insertionPosition);
	}

	/**
	 * Listeners are called after every cursor move, including moves made while typing or deleting.
	 */
	private void cursorMoved() {
		for (CursorListener cl : cursorListeners)
			cl.cursorMoved(this);
	}

	// ------------- Internal Helping Methods and Nested Classes ------------- \\
	// ------------------------------------------------------------------------ \\

	// Piccolo Callbacks
	protected PInputEventListener getInputEventListener() {
		return inputListener;
	}

	/**
	 * Draws this node.
	 */
	@Override
	protected void paint(PPaintContext paintContext) {
		// The current graphics context Piccolo passed us
		Graphics2D g2 = paintContext.getGraphics();
		// Save off any old graphics settings so we don't mess something up
		ResetGraphics context = new ResetGraphics(g2);

		// draw the highlighting of the selected text
		if (selectionPosition > -1) {
			// The selection is drawn before the text so the glyphs stay on top of the highlight.
			drawSelection(g2);
		}

		g2.setColor(Color.RED);
		if (getEditing()) {
			drawBorder(paintContext);
		}
		drawText(paintContext);
		// draw the text cursor, if this should be showing
		if (getShowCursor()) {
			drawCursor(g2);
		}

		// reset original graphics settings
		context.reset(g2);
	}

	// -----------------
	// Event Handling--
	// -----------------
	private PInputEventListener makeInputListener() {
		return new PBasicInputEventHandler() {

			public void mousePressed(PInputEvent event) {

				/* disable mousePressed when there is no text */
				if (getText().length() == 0) {
					event.setHandled(true);
					return;
				}

				if (getEditing()) {
					Point2D pos = event.getPositionRelativeTo(TextNode2.this);
					setCursor(pos.getX(), pos.getY());

					// Make sure all other InputListeners stop trying to deal
					// with this mouse press
					event.setHandled(true);
				}
			}

			public void mouseReleased(PInputEvent event) {
				if (getEditing()) {
					// Make sure all other InputListeners stop trying to deal
					// with this mouse release
					event.setHandled(true);
				}
			}

			public void mouseDragged(PInputEvent event) {
				if (getEditing()) {
					// Make sure all other InputListeners stop trying to deal
					// with this mouse drag
					event.setHandled(true);
				}
				if (getEditing()) {
					Point2D pos = event.getPositionRelativeTo(TextNode2.this);
					dragCursor(pos.getX(), pos.getY());
				}
			}

			public void keyboardFocusGained(PInputEvent event) {
				if (getVisible()) {
					event.setHandled(true);
				}
			}

			public void keyPressed(PInputEvent event) {
				switch (event.getKeyCode()) {
				// Delete and Backspace both go through deleteChar and remove the character before
				// the cursor.
				case KeyEvent.VK_DELETE:
				case KeyEvent.VK_BACK_SPACE:
					deleteChar();
					break;
				case KeyEvent.VK_ENTER:
					insertChar('\n');
					break;
				case KeyEvent.VK_RIGHT:
					calcSelection(event.isShiftDown());
					moveCursorRight();
					break;
				case KeyEvent.VK_LEFT:
					calcSelection(event.isShiftDown());
					moveCursorLeft();
					break;
				case KeyEvent.VK_UP:
					calcSelection(event.isShiftDown());
					moveCursorUp();
					break;
				case KeyEvent.VK_DOWN:
					calcSelection(event.isShiftDown());
					moveCursorDown();
					break;
				}

				if (getVisible()) {
					event.setHandled(true);
				}
			}

			public void keyTyped(PInputEvent event) {

				// Old-style masks: Shift is 1, Ctrl 2, Meta 4, Alt 8. Only no modifier or Shift
				// alone gets through, so Ctrl+C (2) or Shift+Ctrl (3) insert nothing.
				if (event.getModifiers() >= 2) {
					return;
				}

				char c = event.getKeyChar();
				// Enter and Backspace also arrive here as control characters. They are left to
				// keyPressed so they do not act twice.
				if (Character.isISOControl(c)) { // Unicode
					return;
				}
				insertChar(c);

				if (getVisible()) {
					event.setHandled(true);
				}
			}
		};
	}

	// -----------------------
	// Internal Manipulation--
	// -----------------------
	private void calcSelection(boolean isSelecting) {
		// selectionPosition -1 means no selection. The first selecting move anchors it at the
		// current insertion point, and later moves keep that anchor.
		if (!isSelecting) {
			selectionPosition = -1;
		} else if (isSelecting && selectionPosition == -1) {
			selectionPosition = insertionPosition;
		}
	}

	/** Deleting selected text if need be */
	private void insertChar(char c) {
		// A typed character replaces the selected text.
		if (selectionPosition != -1) {
			deleteChar();
		}
		styledText.insertText(new Character(c).toString(), insertionPosition);

		// As in deleteChar, lines must be current before moveCursorRight computes the caret.
		recomputeLayout();
		moveCursorRight();
		repaint();
		textChanged = true;
	}

	private void deleteChar() {
		if (insertionPosition <= 0 && selectionPosition <= 0) {
			selectionPosition = -1; // an empty selection at the start
			return;
		}

		// Without a selection the character before the cursor is removed.
		if (selectionPosition == -1) {
			int startIndex = insertionPosition - 1;
			int endIndex = insertionPosition;
			styledText.deleteText(startIndex, endIndex);
		} else // there is a selection
		{
			int startIndex = Math.min(selectionPosition, insertionPosition);
			int endIndex = Math.max(selectionPosition, insertionPosition);
			styledText.deleteText(startIndex, endIndex);

			// one character to the right of where the deletion started
			insertionPosition = Math.min(selectionPosition, insertionPosition) + 1;
			selectionPosition = -1;
		}
		// Layout is rebuilt before the cursor moves, because the caret is taken from the new
		// lines.
		recomputeLayout();
		moveCursorLeft();
		repaint();
		textChanged = true;
	}

	private boolean isSelectionAvailable() {
		return selectionPosition != -1;
	}

	/**
	 * For anchor 7 and insertion 3, the start is 3 and the length is 4, whichever way the
	 * selection was made.
	 */
	private int getSelectionStartIndex() {
		return Math.min(selectionPosition, insertionPosition);
	}

	/**
	 * get the number of characters that have been selected
	 * 
	 * @return
	 */
	private int getSelectionLength() {
		return Math.max(selectionPosition, insertionPosition)
				- getSelectionStartIndex();
	}

	// text layout

	private TextLayout computeNextLayout(LineBreakMeasurer measurer,
			float availibleWidth, int nextLineBreakOffset) {
		return measurer.nextLayout(availibleWidth, nextLineBreakOffset, false);
	}

	private void recomputeLayout() {
		ArrayList<TextLayout> linesList = new ArrayList<TextLayout>();
		double textHeight = 0;

		if (getText() != null) {

			if (getText().length() > 0) {
				AttributedString atString = styledText.getAttributedString();
				AttributedCharacterIterator itr = atString.getIterator();
				LineBreakMeasurer measurer = new LineBreakMeasurer(itr,
						PPaintContext.RENDER_QUALITY_HIGH_FRC);

				// Lines are cut at the node width and at every '\n'. With no newline left, the
				// limit becomes Integer.MAX_VALUE - 1 so that the +1 below gives Integer.MAX_VALUE
				// instead of wrapping round to Integer.MIN_VALUE.
				int nextLineBreakOffset = getText().indexOf('\n');
				if (nextLineBreakOffset == -1) {
					nextLineBreakOffset = Integer.MAX_VALUE - 1;
				}
				TextLayout aTextLayout = null;
				while (measurer.getPosition() < itr.getEndIndex()) {
					// the width available for a line
					float availableWidth = (float) getWidth();
					// Once the measurer has passed the last known newline, search for the next one
					// from its current position.
					if (nextLineBreakOffset < measurer.getPosition()) {
						nextLineBreakOffset = getText().indexOf('\n',
								measurer.getPosition());
						if (nextLineBreakOffset == -1) {
							nextLineBreakOffset = Integer.MAX_VALUE - 1;
						}

					}
					// The limit is one past the newline, so a line that ends in '\n' keeps that
					// character in its layout. For "ab\ncd" the first layout holds the 3
					// characters "ab\n".
					aTextLayout = computeNextLayout(measurer, availableWidth,
							nextLineBreakOffset + 1);
					// When the width cut falls exactly on the '\n', step past it so the next line
					// does not start with the newline.
					if (measurer.getPosition() == nextLineBreakOffset) {// skip
																		// "\n"
						measurer.setPosition(nextLineBreakOffset + 1);
					}
					linesList.add(aTextLayout);
					textHeight += aTextLayout.getAscent();
					textHeight += aTextLayout.getDescent();
					textHeight += aTextLayout.getLeading();
				}
				// When the last character is a '\n', no layout exists for the empty line after
				// it, so one more line height is added to leave room for the cursor there.
				if (getText().lastIndexOf('\n') == itr.getEndIndex() - 1
						&& aTextLayout != null) { // a newline is the
													// last character
					TextLayout tl = (aTextLayout == null) ? linesList
							.get(linesList.size() - 1) : aTextLayout;
					textHeight += tl.getAscent();
					textHeight += tl.getDescent();
					textHeight += tl.getLeading();
				}
			} else { // no text
				// Empty text yields no lines, but the node still gets one line of height from the
				// initial style's metrics.
				TextLayout tl = getStartLayout();
				textHeight += tl.getAscent();
				textHeight += tl.getDescent();
				textHeight += tl.getLeading();
			}
		}

		lines = linesList.toArray(EMPTY_TEXT_LAYOUT_ARRAY);

		// Set the new height of this text node
		super.setBounds(getX(), getY(), getWidth(),
				Math.max(13.0, textHeight));
	}

	private void moveCursorToStart() {
		insertionPosition = 0;
		caret = makeStartCursor();
		repaint();
	}

	private Shape makeStartCursor() {
		TextLayout aTextLayout = getStartLayout();
		cursorY = aTextLayout.getAscent();
		return aTextLayout.getCaretShapes(0)[0];
	}

	/**
	 * Only the first line's metrics are needed: its ascent for cursorY and its caret at offset 0.
	 * Hence the tiny width and the limit of 5. Empty text falls back to the initial attributed
	 * string so there is still a font to measure.
	 */
	private TextLayout getStartLayout() {
		AttributedString atString;
		atString = styledText.getAttributedString();
		if (styledText.getText().length() == 0) // empty
			atString = styledText.getInitialAttributedString();

		AttributedCharacterIterator itr = atString.getIterator();
		LineBreakMeasurer measurer = new LineBreakMeasurer(itr,
				PPaintContext.RENDER_QUALITY_HIGH_FRC);
		TextLayout aTextLayout = null;
		aTextLayout = computeNextLayout(measurer, 5F, 5);
		return aTextLayout;
	}

	/**
	 * Walks the lines adding up their heights until y is passed. insertPos collects the characters
	 * of every line above the one that was hit. A y below the last line selects the last line.
	 */
	private void calcCursorPosition(double x, double y) {

		// the position in the text document where the insertion will occur (0
		// indexed)
		int insertPos = 0;
		if (lines.length == 0) { // we have an empty document
			moveCursorToStart();
			return;
		}

		// clamp the coordinates of the click to the node
		x = Math.max(x, 0);
		y = Math.max(y, 0);

		// Figure out what line we clicked on
		TextLayout layout = null;
		double height = 0.0;
		int line = 0;
		while (height < y && line < lines.length) {
			if (layout != null) {
				insertPos += layout.getCharacterCount(); // cum char pos
			}
			layout = lines[line];
			height += layout.getAscent() + layout.getDescent()
					+ layout.getLeading(); // cum height
			line++;
		}

		// At y = 0 the loop never runs, so the first line is used.
		if (line == 0 && layout == null) { // scan ahead a line if no layout
											// found yet
			layout = lines[0];
			height = layout.getAscent() + layout.getDescent()
					+ layout.getLeading();
			line++;

		}

		cursorAlignmentOffset = calcCursorAlignmentOffset(lines, line - 1,
				justification);

		// The alignment shift is removed so x is in the layout's own coordinates.
		TextHitInfo thi = layout.hitTestChar((float) x - cursorAlignmentOffset,
				(float) y);
		Shape[] carets = layout.getCaretShapes(thi.getInsertionIndex());
		Shape[] startCarets = layout.getCaretShapes(0);

		this.caret = carets[0];
		this.startCaret = startCarets[0];
		this.insertionPosition = insertPos + thi.getInsertionIndex();
		// keep track of the Y location for cursor drawing
		cursorY = height - layout.getDescent() - layout.getLeading();

	}

	private void moveCursorRight() {
		moveCursor(true);
		cursorMoved();
	}

	private void moveCursorLeft() {
		moveCursor(false);
		cursorMoved();
	}

	private void moveCursorUp() {
		moveCursorVertical(true);
		cursorMoved();
	}

	private void moveCursorDown() {
		moveCursorVertical(false);
		cursorMoved();
	}

	/**
	 * Shift of a line under the current alignment. With width 200, advance 120 and center 0.5, the
	 * offset is 40. An out-of-range line counts as advance 0, giving width * justification.
	 */
	private float calcCursorAlignmentOffset(TextLayout[] lines, int line,
			float justification) {
		float advance = 0;
		if (line >= 0 && line < lines.length) {
			TextLayout layout = lines[line];
			advance = layout.getAdvance();
		}

		return (float) (getWidth() - advance) * justification;
	}

	private double getVerticalPositionOfCursor(TextLayout[] layouts,
			int lineIndex) {
		double height = 0.0;
		for (int i = 0; i < layouts.length && i < lineIndex; i++) {
			height += layouts[i].getAscent() + layouts[i].getDescent()
					+ layouts[i].getLeading();
		}

		// Returns the baseline of lineIndex: the heights of all lines above plus its own ascent.
		// lineIndex may be at most layouts.length. In that case the last line's ascent is used.
		if (layouts.length > lineIndex) {
			height += layouts[lineIndex].getAscent();
		} else {
			System.out.println("need more height!!!");
			height += layouts[lineIndex - 1].getAscent();
		}
		return height;
	}

	private void moveSelectionHorizontal(boolean toTheRight) {
		if (selectionPosition == -1) {
			selectionPosition = insertionPosition;
		}

		moveCursor(toTheRight);
	}

	private void moveCursor(boolean toTheRight) {
		if (lines.length == 0) {
			moveCursorToStart();
			return;
		}

		if (toTheRight) {
			if (insertionPosition >= getText().length()) {
				return;
			}
			insertionPosition++;
		} else {
			if (insertionPosition == 0) {
				return;
			}
			insertionPosition--;
		}
		TextLayout layout = null;
		double height = 0.0;

		int lineIndex = whichLineIsInsertionOn(lines, insertionPosition);
		height = getVerticalPositionOfCursor(lines, lineIndex);
		int cursorIndex = 0; // The index for where to place insertion bar

		// the position without counting whole layouts, useful for indexing
		// within a line
		int insertPos = insertionPosition
				- getNumCharactersBeforeInsertionLine(lines, insertionPosition);

		// lineIndex equals lines.length only when the cursor sits after a final '\n'. The caret
		// shape is taken from the last layout at offset 0, while cursorY is already one line
		// lower.
		if (lineIndex > lines.length - 1) { // basically last empty line
			layout = lines[lineIndex - 1];
			cursorIndex = 0;
		} else if (insertPos == 0) {
			layout = lines[lineIndex];
			cursorIndex = layout.getNextLeftHit(insertPos + 1)
					.getInsertionIndex();
		} else {
			layout = lines[lineIndex];
			cursorIndex = layout.getNextRightHit(insertPos - 1)
					.getInsertionIndex();
		}

		Shape[] carets = layout.getCaretShapes(cursorIndex);

		this.caret = carets[0];
		this.cursorAlignmentOffset = calcCursorAlignmentOffset(lines,
				lineIndex, justification);
		this.cursorY = height;

		repaint();
	}

	private int whichLineIsInsertionOn(TextLayout[] layouts, int insertPosition) {
		return getCharsOrLines(layouts, insertPosition, false);
	}

	private int getNumCharactersBeforeInsertionLine(TextLayout[] layouts,
			int insertPosition) {
		return getCharsOrLines(layouts, insertPosition, true);
	}

	/**
	 * Returns either the index of the line holding insertPosition or the number of characters
	 * before that line. A position just after a '\n' belongs to the next line. The end offset of a
	 * wrapped line belongs to that line only if it is the last line. When nothing matches, both
	 * counts run past the end. For "ab\n" at position 3 the index is 1, which equals lines.length.
	 */
	private int getCharsOrLines(TextLayout[] layouts, int insertPosition,
			boolean getChars) {

		// lineStartPosition holds the number of chars before the current line
		// e.g if on third line, it holds the chars on 1st+2nd line
		int lineStartPosition = 0;
		int nextLineStartPosition = 0;
		int i = 0;
		for (; i < layouts.length; i++) {

			nextLineStartPosition += layouts[i].getCharacterCount();

			// Assumes the character counts of the layouts never add up to more than the text
			// length.
			if (getText().charAt(nextLineStartPosition - 1) == '\n') {
				// check if the current index lies on this line
				if (lineStartPosition <= insertPosition
						&& insertPosition < nextLineStartPosition) {
					if (getChars) {
						return lineStartPosition;
					} else {
						return i;
					}
				}
			} else {
				// we are on last character
				if (i == layouts.length - 1
						&& insertPosition == nextLineStartPosition) {
					if (getChars) {
						return lineStartPosition;
					} else {
						return i;
					}
					// if we are in the correct line
				} else if (lineStartPosition <= insertPosition
						&& insertPosition < nextLineStartPosition) {

					if (getChars) {
						return lineStartPosition;
					} else {
						return i;
					}
				}
			}

			lineStartPosition = nextLineStartPosition;
		}

		if (getChars) {
			return lineStartPosition;
		} else {
			return i;
		}
	}

	/**
	 * cursorY is a baseline, so adding or subtracting one line height lands in the neighbouring
	 * line. With ascent 10, descent 3 and leading 1 the step is 14. Moving up from the first line
	 * gives a negative y, which calcCursorPosition clamps to 0.
	 */
	private void moveCursorVertical(boolean moveUp) {
		if (lines.length == 0) { // empty document
			moveCursorToStart();
			return;
		}
		double targetY;
		// assumes all lines have the same height as the first line
		TextLayout layout = lines[0];
		if (moveUp) {
			// move up to previous line
			targetY = cursorY
					- (layout.getAscent() + layout.getDescent() + layout
							.getLeading());
		} else {
			// move down to next line
			targetY = cursorY
					+ (layout.getAscent() + layout.getDescent() + layout
							.getLeading());
		}

		calcCursorPosition(caret.getBounds().getX() + cursorAlignmentOffset,
				targetY);
		repaint();
	}

	// Drawing functions
	private void drawBorder(PPaintContext paintContext) {
		// The current graphics context Piccolo passed us
		Graphics2D g2 = paintContext.getGraphics();
		// Save off any old graphics settings so we don't mess something up
		ResetGraphics context = new ResetGraphics(g2);

		g2.setColor(Color.LIGHT_GRAY);
		// The -1 keeps the right and bottom edges inside the node, covering exactly width x height
		// pixels.
		g2.drawRect(0, 0, (int) getWidth() - 1, (int) getHeight() - 1);

		// reset original graphics settings
		context.reset(g2);
	}

	/**
	 * Draws the TextLayout pieces.
	 */
	private void drawText(PPaintContext paintContext) {
		// The current graphics context Piccolo passed us
		Graphics2D g2 = paintContext.getGraphics();
		// Save off any old graphics settings so we don't mess something up
		ResetGraphics context = new ResetGraphics(g2);

		float x = (float) getX();
		float y = (float) getY();
		float bottomY = (float) getHeight() + y;

		// lines is transient and null before the first layout, so it is built here and drawn on
		// the next repaint.
		if (lines == null) {
			recomputeLayout();
			repaint();
		} else {
			for (int i = 0; i < lines.length; i++) {
				TextLayout tl = lines[i];
				y += tl.getAscent();
				// Lines whose baseline falls below the node's bottom are not drawn.
				if (bottomY < y) { // stop at lines below the node
					return;
				}

				// Draw text aligned
				float offset = (float) (getWidth() - tl.getAdvance()) * justification;
				tl.draw(g2, x + offset, y);

				y += (tl.getDescent() + tl.getLeading());
			}
		}

		// reset original graphics settings
		context.reset(g2);
	}

	/**
	 * draws the highlighting of the selected text
	 * 
	 * @param g2
	 *            the graphics to draw the selection on
	 */
	private void drawSelection(Graphics2D g2) {
		ResetGraphics context = new ResetGraphics(g2);
		AffineTransform at = g2.getTransform();

		g2.setColor(selectionColor);
		int lineStart = 0;
		int insertStart = Math.min(selectionPosition, insertionPosition);
		int insertEnd = Math.max(selectionPosition, insertionPosition);
		int lineEnd = 0;

		for (int line = 0; line < lines.length; line++) {
			Shape shape = null;
			lineStart = lineEnd;

			TextLayout layout = lines[line];
			lineEnd += layout.getCharacterCount();

			// Each line is drawn with y = 0 at its baseline. The second translate moves to the
			// next line, and the saved transform is restored at the end.
			g2.translate(0, layout.getAscent());

			if (lineStart <= insertStart && insertStart < lineEnd) {
				// position in this line to start highlighting
				double o = calcCursorAlignmentOffset(lines, line, justification);

				// The first line of a multi-line selection is highlighted to the node's right
				// edge.
				if (lineEnd < insertEnd) { // multiline select
					Rectangle r = layout.getLogicalHighlightShape(
							insertStart - lineStart,
							layout.getCharacterCount()).getBounds();
					shape = new Rectangle((int) (o + r.getX()), (int) r.getY(),
							(int) (getWidth() - (o + r.getX())),
							(int) r.getHeight());
				} else { // single line select
					Rectangle r = layout.getLogicalHighlightShape(
							insertStart - lineStart,
							insertEnd - lineStart).getBounds();
					shape = new Rectangle((int) (o + r.getX()), (int) r.getY(),
							(int) r.getWidth(), (int) r.getHeight());
				}

			} else if (insertStart < lineStart && lineEnd < insertEnd) { // continuing
																			// multiline
																			// select
				Rectangle r = layout.getLogicalHighlightShape(0,
						layout.getCharacterCount()).getBounds();
				shape = new Rectangle((int) r.getX(), (int) r.getY(),
						(int) getWidth(), (int) r.getHeight());

			} else if (lineStart < insertEnd && insertEnd <= lineEnd) { // finishing
																		// multiline
																		// select
				shape = layout.getLogicalHighlightShape(0, insertEnd
						- lineStart).getBounds();

				if (line > 0) { // alignment offset on this line
					double o = calcCursorAlignmentOffset(lines, line,
							justification);
					Rectangle r = shape.getBounds();
					// The last line of a multi-line selection is highlighted from the left edge to
					// the end of the selected text, including the alignment shift.
					shape = new Rectangle(0, (int) r.getY(),
							(int) (o + r.getX() + r.getWidth()),
							(int) r.getHeight());
				}
			}

			if (shape != null) {
				g2.fill(shape);
			}

			g2.translate(0, layout.getDescent() + layout.getLeading());

		}

		g2.setTransform(at);
		context.reset(g2);
	}

	/**
	 * draws the text cursor
	 */
	private void drawCursor(Graphics2D g2) {
		// no caret has been placed yet
		if (caret == null) {
			return;
		}

		// Save off any old graphics settings so we don't mess something up
		ResetGraphics context = new ResetGraphics(g2);

		g2.setColor(Color.BLACK);
		// Caret shapes are relative to the line's baseline origin, so the caret is moved to
		// (alignment offset, baseline) and back again.
		g2.translate(cursorAlignmentOffset, cursorY);
		g2.draw(caret);
		g2.translate(-cursorAlignmentOffset, -cursorY);

		// reset original graphics settings
		context.reset(g2);
	}

	// -----------------
	// Blinking cursor-
	// -----------------

	/**
	 * starts/stops the text cursor blinking
	 * 
	 * @param isFlashing
	 *            true iff the text cursor should be blinking
	 */
	public final void setBlinking(boolean isFlashing) {
		// Only one blink activity exists at a time. Repeated calls neither add a second one nor
		// fail when none is running.
		if (isFlashing) {
			if (blink == null) {
				blink = createBlink();
				getRoot().addActivity(blink);
			}
		} else { // stop flashing
			if (blink != null) {
				blink.terminate();
				blink = null;
			}
		}
	}

	private final PActivity createBlink() {
		// A negative duration keeps the activity running until terminate. Every 500 ms the blink
		// flag flips. On finish the flag is cleared so the caret does not stay hidden.
		return new PActivity(-1, 500, System.currentTimeMillis()) {
			protected void activityStep(long elapsedTime) {
				super.activityStep(elapsedTime);
				isBlinkOn = !isBlinkOn;
				repaint();
			}

			protected void activityFinished() {
				isBlinkOn = false;
				repaint();
			}
		};
	}

}
