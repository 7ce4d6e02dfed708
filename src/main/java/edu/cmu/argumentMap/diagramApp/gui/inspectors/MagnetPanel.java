package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.types.FullNode;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized;
import edu.cmu.argumentMap.diagramApp.gui.types.Magnetized.MagnetConfiguration;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Magnet controls of the inspector. Shows the magnet layout of the selected nodes and passes a
 * layout picked by the user, with those nodes, to the inspector.
 */
public class MagnetPanel extends JPanel {
	/**
	 * Layouts the user can pick. CUSTOM is left out, as it builds no magnets of its own. Entry i
	 * of the combo box is CONFIGS[i], labelled LABELS[i].
	 */
	private static final MagnetConfiguration[] CONFIGS = {
		MagnetConfiguration.NONE,
		MagnetConfiguration.CORNERS,
		MagnetConfiguration.N_S,
		MagnetConfiguration.E_W,
		MagnetConfiguration.EIGHT,
		MagnetConfiguration.ONE_PER_SIDE,
		MagnetConfiguration.TWO_PER_SIDE,
		MagnetConfiguration.THREE_PER_SIDE,
		MagnetConfiguration.FOUR_PER_SIDE,
		MagnetConfiguration.FIVE_PER_SIDE
	};
	private static final String[] LABELS = {
		"None",
		"Corners",
		"Top and bottom",
		"Left and right",
		"Sides and corners",
		"One per side",
		"Two per side",
		"Three per side",
		"Four per side",
		"Five per side"
	};
	/**
	 * Extra entries shown after the list when the selection has no single pickable layout.
	 */
	private static final String CUSTOM = "Custom";
	private static final String MIXED = " ";
	
	private Inspector inspector;
	private JComboBox<String> layoutB;
	
	/**
	 * Magnetized nodes of the last selection. A picked layout is applied to these.
	 */
	private List<Magnetized> selected = new ArrayList<Magnetized>();
	
	/**
	 * True while this panel sets its own combo box, so its listener does not send that change
	 * back to the inspector.
	 */
	private boolean isSuspended = false;
	
	public MagnetPanel(Inspector i) {
		inspector = i;
		
		Font f = new Font("Helvetica", Font.PLAIN, 11);
		JPanel layoutPanel = new JPanel();
		// No label: the section header already says "Magnets", and the longest layout name
		// needs most of the palette width.
		layoutB = new JComboBox<String>(LABELS);
		layoutB.setFont(f);
		Dimension lb = new Dimension(140,25);
		layoutB.setMinimumSize(lb);
		layoutB.setPreferredSize(lb);
		layoutB.setMaximumSize(lb);
		layoutB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// JComboBox also fires ActionEvent when the selection is set in code, so this
				// guard stops those echoes.
				if (isSuspended) {
					return;
				}
				// The extra entries past the list stand for the current layouts, so picking
				// one changes nothing.
				int index = layoutB.getSelectedIndex();
				if (index >= 0 && index < CONFIGS.length) {
					setMagnets(CONFIGS[index]);
				}
			}
		});
		layoutPanel.setLayout(new BoxLayout(layoutPanel, BoxLayout.X_AXIS));
		layoutPanel.add(Box.createRigidArea(new Dimension(10,10)));
		layoutPanel.add(layoutB);
		layoutPanel.add(Box.createHorizontalGlue());
		
		// put it together
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createRigidArea(new Dimension(2,2)));
		add(layoutPanel);
		this.add(Box.createRigidArea(new Dimension(2,2)));
		
		// Nothing is selected until the first selection change.
		setInterfaceFromSelection();
	}
	
	/**
	 * Keeps the selected nodes that have magnets and shows their layout. The combo box is
	 * disabled when none of them has magnets.
	 */
	public void diagramSelectionChanged(Canvas canvas) {
		selected = new ArrayList<Magnetized>();
		for (FullNode node : canvas.getSelectedDiagramNodes()) {
			if (node instanceof Magnetized) {
				selected.add((Magnetized) node);
			}
		}
		setInterfaceFromSelection();
	}
	
	/************ UI LISTENING **************/
	/**
	 * Sends the layout with the selected nodes that do not have it yet, so picking the shown
	 * layout again adds no command. The combo box is then refreshed from the nodes.
	 */
	private void setMagnets(MagnetConfiguration config) {
		List<Magnetized> changed = new ArrayList<Magnetized>();
		for (Magnetized m : selected) {
			if (m.getMagnetConfig() != config) {
				changed.add(m);
			}
		}
		if (!changed.isEmpty()) {
			inspector.setMagnets(config, changed);
		}
		setInterfaceFromSelection();
	}
	
	/************ UI UPDATING **************/
	/**
	 * One shared pickable layout is selected in the list. A shared CUSTOM layout shows "Custom",
	 * and differing layouts or an empty selection show a blank entry.
	 */
	private void setInterfaceFromSelection() {
		isSuspended = true;
		try {
			while (layoutB.getItemCount() > CONFIGS.length) {
				layoutB.removeItemAt(CONFIGS.length);
			}
			layoutB.setEnabled(!selected.isEmpty());
			
			MagnetConfiguration shared = selected.isEmpty() ? null : selected.get(0).getMagnetConfig();
			for (Magnetized m : selected) {
				if (m.getMagnetConfig() != shared) {
					shared = null;
					break;
				}
			}
			for (int i=0; i < CONFIGS.length; i++) {
				if (CONFIGS[i] == shared) {
					layoutB.setSelectedIndex(i);
					return;
				}
			}
			String extra = (shared == MagnetConfiguration.CUSTOM) ? CUSTOM : MIXED;
			layoutB.addItem(extra);
			layoutB.setSelectedItem(extra);
		} finally {
			isSuspended = false;
		}
	}
}
