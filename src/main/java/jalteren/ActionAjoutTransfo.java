package jalteren;

/**
 * Action correspondant à l'ajout d'une transformation
 * 
 *
 */
public class ActionAjoutTransfo extends IFSAction {
	
	/**
	 * Position d'insertion
	 */
	ActionAjoutTransfo(ZoneGraphique zg,Transformation tf,int pos) {
		// Delegates the copy, then sets the insertion index; NOSPIN keeps this action apart from
		// spinner edits.
		this(zg,tf);
		position=pos;
		spin=NOSPIN;
	}
	
	ActionAjoutTransfo(ZoneGraphique zg,Transformation tf) {
		type=AJOUT;
		// Sauvegarde du protagoniste
		zone=zg;
		// Sauvegarde de la transformation ajoutée
		transFin=tf.getCopie("");
	}
	
	public void appliquer() {
		// Inserts a new copy each time, so a redo never puts the stored transformation itself into
		// the list.
		zone.ifs.addTransformation(position,transFin.getCopie(""));
	}

	public void annuler() {
		zone.ifs.supprTransformation(position);
	}

	public boolean grouper(IFSAction a) {
		// On ne groupe pas
		return false;
	}
}
