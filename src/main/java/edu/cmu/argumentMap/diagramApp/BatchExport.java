/*
 * Converts every .xml file in a chosen folder by passing each one to App.convertToJpg, then ends
 * the JVM. The constructor does all the work. It asks for the source folder and then the target
 * folder, and cancelling either chooser throws before any file is converted.
 */
package edu.cmu.argumentMap.diagramApp;

import edu.cmu.argumentMap.diagramApp.export.ExportFileFilter;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Convert all of the xml files in a selected directory to JPGs, and save them to another selected directory.
 */
public class BatchExport extends JFrame {

	
	public static void main(String[] args) {
		new BatchExport();
	}

	public BatchExport() {

		File fromDir = this.getFromDirectory();
		File toDir = this.getToDirectory();
		
		ExportFileFilter eff = new ExportFileFilter();
		eff.addExtension("xml");
		File[] xmlFiles = fromDir.listFiles( eff );
		
				
		for (int i =0; i < xmlFiles.length; i++) {
			File xmlFile = xmlFiles[ i ];			
			// The target keeps the source's name, so fromDir/a.xml is passed with toDir/a.xml as
			// its save file.
			File saveFile = new File(toDir.getPath(), xmlFile.getName());			
			App.convertToJpg(xmlFile, saveFile);
		}
		// Exits once the loop ends; the frame itself is never shown.
		System.exit(0);
	}
	


	private File getFromDirectory(){	
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("choose directory of xml files to convert");
		chooser.setDialogType( JFileChooser.OPEN_DIALOG );
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			 return chooser.getSelectedFile();
		}
		
		
		else throw new NullPointerException("barf");
	}
	
	private File getToDirectory(){	
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("choose directory to save to");
		chooser.setDialogType( JFileChooser.SAVE_DIALOG );
		chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		// Opened with showOpenDialog even though the dialog type is set to save.
		int returnVal = chooser.showOpenDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			 return chooser.getSelectedFile();
		}
		
		
		else throw new NullPointerException("to barf");
	}



}
