/*
 * Builds the diagram editor panel: a vertical tool bar on the west, and the canvas in the center,
 * wrapped in a Piccolo scroll pane unless running as an applet. Tool buttons are bound to states
 * of a CanvasInputStateMachine that also receives the canvas's input events, so pressing a button
 * changes how later mouse events on the canvas are handled. Those states call back into this
 * panel, for example through unselectToolButtons and setMoveSelected, to keep the button selection
 * in step. Canvas selection changes come in through a selection listener that enables the group
 * and ungroup buttons, and the info button notifies registered CanvasToolPanelListeners.
 */
package edu.cmu.argumentMap.diagramApp.gui.canvastools;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.DeleteJointReasonCommand;
import edu.cmu.argumentMap.diagramApp.gui.commands.JointReasonMacroFactory;
import edu.cmu.argumentMap.diagramApp.gui.guiNodes.JointReasonNode;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.hivelive.HiveLiveMessageBoard;
import edu.cmu.argumentMap.util.ImageUtils;
import edu.umd.cs.piccolox.swing.PScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

public final class CanvasToolPanel extends JPanel  {
	/**
	 * These listeners receive inspectorButtonPressed in the order they were added; a listener
	 * added twice is notified twice, since an ArrayList keeps duplicates.
	 */
	private List<CanvasToolPanelListener> listeners;
	
	public void addCanvasToolPanelListener(CanvasToolPanelListener ctpl) {
		listeners.add(ctpl);
	}
	public void removeCanvasToolPanelListener(CanvasToolPanelListener ctpl) {
		listeners.remove(ctpl);
	}	
	
	private JToolBar toolbar;
	private Canvas mainView; 

	private CommandHistory history;
	
	private JToggleButton move;
	private CanvasToolButton drawBlackEdge;
	private CanvasToolButton drawRedEdge;
	private CanvasToolButton addReason;
	private JToggleButton groupReason;
	private JToggleButton breakGroup;
	private CanvasToolButton addVariable;
	private CanvasToolButton posCausalArrow;
	private CanvasToolButton negCausalArrow;
	private CanvasToolButton xArrow;
	private CanvasToolButton warrant;
	private JToggleButton viz;
	private CanvasToolButton hiveLive;
	private JTextField horizontalPages;
	private JTextField verticalPages;
	
	/**
	 * This field is never reassigned in this class, so the move, group and ungroup actions return
	 * to the moving state with sticky set to false.
	 */
	private boolean isSticky = false;
	
	private JButton info;
	
	private CanvasInputStateMachine canvasInputStateMachine;
	
	public CanvasToolPanel(Canvas canvas, CommandHistory history) {
		listeners = new ArrayList<CanvasToolPanelListener>();
		this.mainView = canvas;
		this.history = history;
		
		// let reason manager know about selected nodes
		mainView.addDiagramSelectionListener(new BasicCanvasSelectionListener() {
			// This fires on each selection change, and the counts decide which grouping buttons
			// are enabled.
			public void canvasSelectionChanged(List<FullNode> selectedNodes, int numReasons,
					int numJointReasons) {
				groupReasons(selectedNodes, numReasons, numJointReasons);
			}});		
		
		// The state machine must exist before fillToolbar runs, because each CanvasToolButton is
		// bound to one of its states there, and fillToolbar also switches it into the moving
		// state.
		canvasInputStateMachine = new CanvasInputStateMachine(mainView, history, this);

		// create toolbar
		toolbar = new JToolBar();
		toolbar.setFloatable(false);
		toolbar.setOrientation(JToolBar.VERTICAL);
		fillToolbar();

		// tied everything together -- the nice thing is that this panel now acts like a regular panel
		this.setLayout(new BorderLayout());
		this.setBackground(Color.white);
		this.setForeground(Color.white);
		this.add(toolbar, BorderLayout.WEST);
		// In applet mode the canvas goes straight into the center with no scroll bars; otherwise
		// both scroll bars are always shown.
		if (!AppMode.isApplet()) {
			// PiCCOLO SCROLL PANE - The PScrollPane sets the PCanvas inside a Jscroll pane
			PScrollPane scroll = new PScrollPane(mainView, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			// One arrow click scrolls 30 units in either direction.
			scroll.getHorizontalScrollBar().setUnitIncrement(30);
			scroll.getVerticalScrollBar().setUnitIncrement(30);
			// This turns off the scroll pane's keyboard scrolling actions.
			scroll.setKeyActionsDisabled(true);
			this.add(scroll, BorderLayout.CENTER);
		}
		else {
			this.add(mainView, BorderLayout.CENTER);
		}

		// Canvas node events go to a command listener that shares the same history, and raw input
		// events go to the state machine that the tool buttons set.
		CanvasCommandListener ccl = new CanvasCommandListener(mainView, history);
		mainView.addCanvasNodeListener(ccl);
		mainView.addInputEventListener(canvasInputStateMachine);
	}

	public Canvas getMainView() {
		return mainView;
	}

	public PageFormat getPageFormat() {
		return mainView.getPageFormat();
	}

	public void setPageFormat(PageFormat pf) {
		mainView.setPageFormat(pf);
	}

	/** called when the canvas selection changes */
	public void groupReasons(List<FullNode> selectedNodes, int numReasonsSelected, int numJointReasonsSelected) {
		// Grouping needs at least two reasons: selecting one reason leaves the button disabled,
		// while two or more enable it. Ungrouping needs at least one selected joint reason.
		groupReason.setEnabled(numReasonsSelected >= 2);
		breakGroup.setEnabled(numJointReasonsSelected > 0);
	}

	/** if this is true, don't allow the user to edit the diagram */
	public void setFrozen(boolean isFrozen) {
		mainView.setFrozen(isFrozen);
	}

	/** if this is true, don't allow the user to edit the diagram */
	public boolean getFrozen(){
		return mainView.getFrozen();
	}


	/**
	 * This keeps the viz toggle and the canvas's evidence palette in step when the palette is
	 * shown or hidden from outside the tool bar; it sets both directly rather than going through
	 * the viz button's action.
	 */
	public void setVizPanelVisible(boolean isSelected) {
		viz.setSelected(isSelected);
		mainView.setEvidencePaletteVisable(isSelected);
	}

	
	/*
	 * 
	 * Methods to set the Canvas Tool bar selections 
	 * 
	 */
	
	public void setMoveSelected(boolean isSelected) { move.setSelected(isSelected);}
	
	public void setDrawBlackEdgeSelected(boolean isSelected) { drawBlackEdge.setSelected(isSelected); }
	
	public void setDrawRedEdgeSelected(boolean isSelected) { drawRedEdge.setSelected(isSelected); }
	
	public void setAddReasonSelected(boolean isSelected) { addReason.setSelected(isSelected); }
	
	public void setGroupReasonSelected(boolean isSelected) { groupReason.setSelected(isSelected); }
	
	public void setBreakGroupSelected(boolean isSelected) { breakGroup.setSelected(isSelected); }
		
	public void setAddVariableSelected(boolean isSelected) { addVariable.setSelected(isSelected); }
	
	public void setPosCausalArrowSelected(boolean isSelected) { posCausalArrow.setSelected(isSelected); }
	
	public void setNegCausalArrowSelected(boolean isSelected) { negCausalArrow.setSelected(isSelected); }
	
	public void setXArrowSelected(boolean isSelected) { xArrow.setSelected(isSelected); }
	
	public void setWarrantSelected(boolean isSelected) { warrant.setSelected(isSelected); }
	
	public void setVizSelected(boolean isSelected) { viz.setSelected(isSelected); }
	
	public void setHiveLiveSelected(boolean isSelected) { hiveLive.setSelected(isSelected); }
	
	/**
	 * Every button is created whatever the mode, and then only the mode's subset is added to the
	 * tool bar. The buttons left out still exist, so unselectToolButtons and the setters can touch
	 * them without null checks.
	 */
	private void fillToolbar() {
		ImageIcon i = new ImageIcon(ImageUtils.getImage(this, "move.gif"));
		move = new JToggleButton(i);

		i = new ImageIcon(ImageUtils.getImage(this, "add_reason.gif"));
		addReason = new CanvasToolButton(i);
		addReason.setToolTipText("Add a box");
		// Each CanvasToolButton is bound here to the state it switches to when pressed. Move,
		// group, ungroup and viz are plain toggles, handled by the action listeners further down.
		addReason.setInputState(canvasInputStateMachine, canvasInputStateMachine.getAddingReasons());

		i = new ImageIcon(ImageUtils.getImage(this, "group_reason.gif"));
		groupReason = new JToggleButton(i);

		i = new ImageIcon(ImageUtils.getImage(this, "delete_group.gif"));
		breakGroup = new JToggleButton(i);

		i = new ImageIcon(ImageUtils.getImage(this, "blackedge.gif"));
		drawBlackEdge = new CanvasToolButton(i);
		drawBlackEdge.setToolTipText("Draw supporting arrow");
		drawBlackEdge.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawSupportsArrow());


		i = new ImageIcon(ImageUtils.getImage(this, "rededge.gif"));
		drawRedEdge = new CanvasToolButton(i);
		drawRedEdge.setToolTipText("Draw opposing arrow");
		drawRedEdge.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawObjectsArrow());

		i = new ImageIcon(ImageUtils.getImage(this, "variable.png"));
		addVariable = new CanvasToolButton(i);
		addVariable.setToolTipText("Add a variable");
		addVariable.setInputState(canvasInputStateMachine, canvasInputStateMachine.getAddingVariables());
		
		i = new ImageIcon(ImageUtils.getImage(this, "cause+.png"));
		posCausalArrow = new CanvasToolButton(i);
		posCausalArrow.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawPosCause());
		
		i = new ImageIcon(ImageUtils.getImage(this, "cause-.png"));
		negCausalArrow = new CanvasToolButton(i);
		negCausalArrow.setToolTipText("Draw no arrow");
		negCausalArrow.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawNegCause());
		
		i = new ImageIcon(ImageUtils.getImage(this, "causex.png"));
		xArrow = new CanvasToolButton(i);
		xArrow.setToolTipText("Draw no arrow");
		xArrow.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawNoArrow());
		
		i = new ImageIcon(ImageUtils.getImage(this, "hiveLive.png"));
		hiveLive = new CanvasToolButton(i);
		hiveLive.setToolTipText("Add Hive Live reference");
		hiveLive.setInputState(canvasInputStateMachine, canvasInputStateMachine.getAddingHive());
		// The hiveLive, warrant and viz buttons are fixed at 26 by 26 pixels, and info at 26 by
		// 23.
		hiveLive.setMinimumSize(new Dimension(26,26));
		hiveLive.setPreferredSize(new Dimension(26,26));
		hiveLive.setMaximumSize(new Dimension(26,26));
		// When no message board is available, a notice is printed to standard output, and the
		// button is still added in the causal modes but disabled.
		if(HiveLiveMessageBoard.getHiveLiveMessageBoard() == null) {
			System.out.println("Hive not accessable, disabling hive button");
			hiveLive.setEnabled(false);
		}
		
		// This button is built with no icon and no text, so it shows no image, only its size and
		// tool tip.
		warrant = new CanvasToolButton(null);
		warrant.setToolTipText("Add Warrant");
		warrant.setInputState(canvasInputStateMachine, canvasInputStateMachine.getDrawWarrant());
		warrant.setMinimumSize(new Dimension(26,26));
		warrant.setPreferredSize(new Dimension(26,26));
		warrant.setMaximumSize(new Dimension(26,26));
		
		viz = new JToggleButton("s");
		viz.setMinimumSize(new Dimension(26,26));
		viz.setPreferredSize(new Dimension(26,26));
		viz.setMaximumSize(new Dimension(26,26));
		
		info = new JButton("i");
		info.setMinimumSize(new Dimension(26,23));
		info.setPreferredSize(new Dimension(26,23));
		info.setMaximumSize(new Dimension(26,23));
		
		// The page-count fields start at 1 and apply their value when Enter fires the action.
		horizontalPages = new JTextField("1");
		horizontalPages.setColumns(2);
		horizontalPages.setAlignmentX(1.0f);
		horizontalPages.setMaximumSize(new Dimension(5,25));
		horizontalPages.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent ae) {
				// Integer.parseInt throws NumberFormatException on text that isn't a whole number,
				// such as a blank or 1.5, and then the canvas keeps its previous page count. Zero
				// or negative numbers are passed on unchecked.
				int s = Integer.parseInt(horizontalPages.getText());
				mainView.setHorizontalPages(s);
			}
		});
		
		
		verticalPages = new JTextField("1");
		verticalPages.setColumns(2);
		verticalPages.setAlignmentX(1.0f);
		verticalPages.setMaximumSize(new Dimension(5,25));
		verticalPages.addActionListener(new ActionListener () {
			public void actionPerformed(ActionEvent ae) {
				int s = Integer.parseInt(verticalPages.getText());
				mainView.setVerticalPages(s);
			}
		});
		
		// I_LOGOS_APP and EXPERIMENTAL get the reason, arrow and grouping tools, and EXPERIMENTAL
		// also gets warrant. CAUSAL_APP, CAUSAL_APPLET and MESS_MAP get the variable tool and the
		// three causal arrows, and the first two also get hive and viz. A mode that matches no
		// branch gets an empty bar.
		if (AppMode.getCurrentMode() == AppMode.Mode.I_LOGOS_APP) {
			toolbar.add(move);
			toolbar.add(addReason);

			toolbar.add(drawBlackEdge);
			toolbar.add(drawRedEdge);

			toolbar.add(groupReason);
			toolbar.add(breakGroup);

			toolbar.add(info);
			
		} else if (AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APP) {
			toolbar.add(move);

			toolbar.add(addVariable);

			toolbar.add(posCausalArrow);
			toolbar.add(negCausalArrow);
			toolbar.add(xArrow);
			
			toolbar.add(hiveLive);
			
			toolbar.add(viz);
			toolbar.add(info);

		} else if (AppMode.getCurrentMode() == AppMode.Mode.EXPERIMENTAL) {
			toolbar.add(move);
			toolbar.add(addReason);

			toolbar.add(drawBlackEdge);
			toolbar.add(drawRedEdge);

			toolbar.add(groupReason);
			toolbar.add(breakGroup);

			toolbar.add(warrant);
			
			toolbar.add(info);

		} else if (AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APPLET) {
			toolbar.add(move);

			toolbar.add(addVariable);

			toolbar.add(posCausalArrow);
			toolbar.add(negCausalArrow);
			toolbar.add(xArrow);

			toolbar.add(hiveLive);

			toolbar.add(viz);

		} else if (AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APPLET_INTERACTIVE_VIEW) {
			// The interactive view only lets the palette be toggled and offers no editing tools.
			toolbar.add(viz);
		} else if (AppMode.getCurrentMode() == AppMode.Mode.CAUSAL_APPLET_VIEW) {
			// view only: no tools
		} else if (AppMode.getCurrentMode() == AppMode.Mode.MESS_MAP) {
			toolbar.add(move);

			toolbar.add(addVariable);

			toolbar.add(posCausalArrow);
			toolbar.add(negCausalArrow);
			toolbar.add(xArrow);
		} 

		// The glue is added in every mode, including CAUSAL_APPLET_VIEW, where it is the only
		// component.
		toolbar.add(Box.createHorizontalGlue());

		move.setSelected(true);
		// The panel starts in the moving state. This call must come after every button is
		// constructed, because entering that state calls unselectToolButtons, which touches every
		// tool button field.
		canvasInputStateMachine.setInputState(canvasInputStateMachine.getMovingReasons(), isSticky);
		move.setToolTipText("Select / move");
		move.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Clicking move even when it is already the current tool re-enters the moving
				// state and lets child nodes be dragged again.
				canvasInputStateMachine.setInputState(canvasInputStateMachine.getMovingReasons(), isSticky);
				mainView.setChildrenImmobile(false);
			}
		});


		groupReason.setToolTipText("group selected reasons [cmd-G]");
		// Starts disabled. The selection listener enables it once two reasons are selected.
		groupReason.setEnabled(false);
		groupReason.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// make the joint reason
				JointReasonMacroFactory.getInstance(mainView, history).doIt();
				// After grouping, the tool returns to moving, and the button stays disabled until
				// the next selection change re-enables it through groupReasons.
				canvasInputStateMachine.setInputState(canvasInputStateMachine.getMovingReasons(), isSticky);
				groupReason.setEnabled(false);
			}
		});

		breakGroup.setToolTipText("ungroup selected joint reasons [delete key]");
		breakGroup.setEnabled(false);
		breakGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				breakApartJointReasons();
				canvasInputStateMachine.setInputState(canvasInputStateMachine.getMovingReasons(), isSticky);
				breakGroup.setEnabled(false);
			}
		});


		viz.setToolTipText("Show vizualization palette");
		viz.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The button's own toggled state decides whether the evidence palette is shown.
				mainView.setEvidencePaletteVisable(viz.isSelected());
			}
		});
		
		info.setToolTipText("Show palettes");
		info.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Each registered listener is notified in order; the panel itself shows nothing.
				for (CanvasToolPanelListener c : listeners) {
					c.inspectorButtonPressed();
				}
			}
		});
	}


	/**
	 * Deletes, through the shared command history, each selected node that is a JointReasonNode
	 * and also reports itself as selected. Other selected nodes are left alone, and with nothing
	 * selected it does nothing.
	 */
	private void breakApartJointReasons() {
		for (FullNode dn : mainView.getSelectedDiagramNodes()) {
			// find a selected joint reason node
			if (dn instanceof JointReasonNode && dn.isSelected()) {
				// delete it
				DeleteJointReasonCommand.getInstance(mainView, history, dn.getId()).doIt();
			}
		}
	}



	/**
	 * Clears every tool toggle, including those not on this mode's bar. Viz and info are left
	 * untouched, so the palette toggle survives a change of tool.
	 */
	protected void unselectToolButtons() {
		move.setSelected(false);
		addReason.setSelected(false);
		drawBlackEdge.setSelected(false);
		drawRedEdge.setSelected(false);
		groupReason.setSelected(false);
		breakGroup.setSelected(false);
		addVariable.setSelected(false);
		posCausalArrow.setSelected(false);
		negCausalArrow.setSelected(false);
		xArrow.setSelected(false);
		hiveLive.setSelected(false);
		warrant.setSelected(false);
	}
}
