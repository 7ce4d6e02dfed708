/*
 * Small Swing window that adds quotations to the canvas as Reason boxes. Each press of Enter in
 * its text field passes the field's current text to addNode, which builds an AddBoxCommand with
 * the canvas and the command history and calls doIt on it.
 */
package edu.cmu.argumentMap.diagramApp.gui.quoter;

import edu.cmu.argumentMap.command.CommandHistory;
import edu.cmu.argumentMap.diagramApp.gui.canvas.Canvas;
import edu.cmu.argumentMap.diagramApp.gui.commands.AddBoxCommand;
import edu.cmu.argumentMap.diagramApp.gui.logic.argument.Reason;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTextField;

public class QuoteWindow extends JFrame{
	
	private Canvas canvas;
	private CommandHistory history;
	
	public static void makeFrame(Canvas canvas, CommandHistory history){
		QuoteWindow frame = new QuoteWindow(canvas, history);
		frame.pack();
		frame.setVisible(true);
	}

	public QuoteWindow(Canvas canvas, CommandHistory history){		
        this.canvas = canvas;
		this.history = history;
		
        // Set in the constructor so that pack, called afterwards in makeFrame, sizes the window
        // from it.
        setPreferredSize(new Dimension(100,100));
		
		// Enter adds the field's quotation as a box
		final JTextField quotation = new JTextField();
		quotation.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addNode(quotation.getText());
				}
			}
		);
		getContentPane().add(quotation);
	}	

	// adds a single Reason box holding the quotation at a fixed position
	private void addNode(String quotation){		
		// Every quotation gets position (100, 100) and size 100 by 30, and the field text is left
		// in place after adding.
		double x=100.0, y=100.0;		
		
		AddBoxCommand
			.getInstance(canvas, 
						 history, 
						 new Reason(), 
						 quotation, 
						 x, y, 100.0,30.0)
			.doIt();
		
	}
}
