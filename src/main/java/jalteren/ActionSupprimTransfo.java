package jalteren;

/**
 * Action correspondant à la suppression d'une transformation
 * 
 *
 */
public class ActionSupprimTransfo extends IFSAction {
	/**
	 * Position de suppression
	 */
	ActionSupprimTransfo(ZoneGraphique zg,Transformation to,int pos) {
		this(zg,to);
		position=pos;
		spin=NOSPIN;
	}
	
	ActionSupprimTransfo(ZoneGraphique zg,Transformation to) {
		type=SUPPRESSION;
		// Sauvegarde du protagoniste
		zone=zg;
		// Sauvegarde de la transformation supprimée
		transOr=to.getCopie("");
	}
	
	public void appliquer() {
		// Removes by index, so the list must still hold the removed transformation at that
		// position.
		zone.ifs.supprTransformation(position);
	}

	public void annuler() {
		// Reinserts a fresh copy at the old index; the stored transformation itself never enters
		// the list.
		zone.ifs.addTransformation(position,transOr.getCopie(""));
	}
	
	public boolean grouper(IFSAction a) {
		// On ne groupe pas
		return false;
	}

}
