package edu.cmu.argumentMap.diagramApp.gui.inspectors;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View controls of the inspector. Shows the zoom of the canvas and passes a zoom picked by the
 * user to the inspector.
 */
public class ViewPanel extends JPanel {
	/**
	 * Zooms the user can pick, as magnifications. Entry i of the combo box is ZOOMS[i].
	 */
	private static final double[] ZOOMS = {0.25, 0.5, 0.75, 1.0, 1.25, 1.5, 2.0, 3.0, 4.0};
	
	private Inspector inspector;
	private JComboBox<String> zoomB;
	
	/**
	 * True while this panel sets its own combo box, so its listener does not send that change
	 * back to the inspector.
	 */
	private boolean isSuspended = false;
	
	public ViewPanel(Inspector i) {
		inspector = i;
		
		Font f = new Font("Helvetica", Font.PLAIN, 11);
		JPanel zoomPanel = new JPanel();
		JLabel zoom = new JLabel("Zoom ");
		zoom.setFont(f);
		zoomB = new JComboBox<String>();
		for (double z : ZOOMS) {
			zoomB.addItem(toPercent(z));
		}
		// The canvas starts at a magnification of 1.
		zoomB.setSelectedItem(toPercent(1.0));
		zoomB.setFont(f);
		Dimension zb = new Dimension(70,25);
		zoomB.setMinimumSize(zb);
		zoomB.setPreferredSize(zb);
		zoomB.setMaximumSize(zb);
		zoomB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// JComboBox also fires ActionEvent when the selection is set in code, so this
				// guard stops those echoes.
				if (isSuspended) {
					return;
				}
				// The extra entry past the list is the current zoom, so picking it changes nothing.
				int index = zoomB.getSelectedIndex();
				if (index >= 0 && index < ZOOMS.length) {
					inspector.setZoom(ZOOMS[index]);
				}
			}
		});
		zoomPanel.setLayout(new BoxLayout(zoomPanel, BoxLayout.X_AXIS));
		zoomPanel.add(Box.createRigidArea(new Dimension(10,10)));
		zoomPanel.add(zoom);
		zoomPanel.add(Box.createRigidArea(new Dimension(3,3)));
		zoomPanel.add(zoomB);
		zoomPanel.add(Box.createHorizontalGlue());
		
		// put it together
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(Box.createRigidArea(new Dimension(2,2)));
		add(zoomPanel);
		this.add(Box.createRigidArea(new Dimension(2,2)));
	}
	
	/**
	 * Shows the canvas zoom. A zoom that is not in the list is shown as an extra entry after it,
	 * which the next call removes again.
	 */
	public void canvasZoomChanged(double magnification) {
		isSuspended = true;
		try {
			while (zoomB.getItemCount() > ZOOMS.length) {
				zoomB.removeItemAt(ZOOMS.length);
			}
			for (int i=0; i < ZOOMS.length; i++) {
				if (Math.abs(ZOOMS[i] - magnification) < 1e-6) {
					zoomB.setSelectedIndex(i);
					return;
				}
			}
			String current = toPercent(magnification);
			zoomB.addItem(current);
			zoomB.setSelectedItem(current);
		} finally {
			isSuspended = false;
		}
	}
	
	/**
	 * Rounds to a whole percent. For example, 1.5 gives "150%".
	 */
	private static String toPercent(double magnification) {
		return Math.round(magnification * 100) + "%";
	}
}
