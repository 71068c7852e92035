package jalteren;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre du sélecteur d'images : les dossiers et les fichiers
 * dont l'extension est un format qu'ImageIO sait écrire.
 */
public class ImageFileFilter extends FileFilter {
    /** Extensions des formats acceptés */
    private static final String[] EXTENSIONS = {"png", "jpg", "jpeg", "bmp", "gif"};

    @Override
    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String ext = getExtension(f);
        for (String e : EXTENSIONS)
            if (e.equals(ext))
                return true;
        return false;
    }

    @Override
    public String getDescription() {
        return "Images (png, jpg, bmp, gif)";
    }

    /**
     * Retourne l'extension du fichier
     * @param f fichier
     * @return le texte en minuscules après le dernier point du nom, ou une chaîne vide
     */
    public static String getExtension(File f) {
        String nom = f.getName();
        int i = nom.lastIndexOf('.');
        return (i < 0) ? "" : nom.substring(i + 1).toLowerCase();
    }
}
