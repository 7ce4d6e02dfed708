package edu.cmu.argumentMap.diagramApp.export;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A Swing file filter and an AWT FilenameFilter in one, so the same extension list can drive a
 * file chooser and a plain directory listing.
 */
public class ExportFileFilter extends FileFilter implements FilenameFilter {
    private List<String> extensions;
    private String description;

    public ExportFileFilter() {
        extensions = new ArrayList<String>();
    }

    public boolean accept(File f) {
        // Folders are shown, so a file chooser can open them.
        if (f.isDirectory())
            return true;
        String ext = getExtension(f.getName());

        // The extension is lowercased before comparison, so only extensions added in lowercase can
        // ever match. With no extensions added, every other file is rejected.
        for (String e : extensions) {
            if (e.equals(ext))
                return true;
        }
        return false;
    }

    public boolean accept(File dir, String name) {
        String ext = getExtension(name);

        for (String e : extensions) {
            if (e.equals(ext))
                return true;
        }
        return false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void addExtension(String ext) {
        extensions.add(ext);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Checks for the extension of the given file path. If it does not have the given extension,
     * the extension will be appended or will replace the existing one.
     *
     * @param filepath the file path to check
     * @param ext the extension
     *
     * @return the file path with the given extension
     */
    public String ensureExtension(String filepath, String ext) {
        String extension = getExtension(filepath);

        if (extension == null) {
            String newpath = filepath + "." + ext;
            return newpath;
        } else {
            if (extension.equals(ext)) {
                return filepath;
            } else {
                // Cuts off the old extension and its dot. For example, "chart.jpg" with "png"
                // becomes "chart.png".
                String newpath = filepath.substring(0, (filepath.length() - extension.length()) - 1) + "." + ext;
                return newpath;
            }
        }
    }

    public String getExtension(String filepath) {
        String ext = null;
        int i = filepath.lastIndexOf('.');

        // A dot at index 0, at the end or in a folder name yields null. For example, ".rc", "map."
        // and "my.maps/map" have no extension, while "Map.PNG" gives "png".
        if (i > 0 && i < filepath.length() - 1 && i > filepath.lastIndexOf(File.separatorChar)) {
            ext = filepath.substring(i + 1).toLowerCase();
        }
        return ext;
    }
}
