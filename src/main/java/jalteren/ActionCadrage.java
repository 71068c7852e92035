package jalteren;

/**
 * Action liée aux réglages du cadre
 * 
 *
 */
public class ActionCadrage extends IFSAction {
	private Echelle echelleOr,echelleFin;
	/**
	 * On est en zoom
	 */
	private boolean zoom;
	
	
	/**
	 * Both scales are copied, so later changes to eo or ef do not alter this action.
	 */
	ActionCadrage(ZoneGraphique zg,Echelle eo,Echelle ef,boolean z) {
		type=CADRAGE;
		// Sauvegarde du protagoniste
		zone=zg;
		// Sauvegarde des échelles
		echelleOr=eo.getCopie();		
		echelleFin=ef.getCopie();
		zoom=z;
		spin=NOSPIN;
	}
	
	public void setEchelleFin(Echelle ef) {
		echelleFin=ef.getCopie();
	}
	
	public boolean acZoom() {
		return zoom;
	}
	
	public void appliquer() {
		zone.ifs.setEchelle(echelleFin.getCopie());
	}

	public void annuler() {
		zone.ifs.setEchelle(echelleOr.getCopie());
	}

	public boolean grouper(IFSAction a) {
		// On ne groupe que des actions de cadrage 
		// qu'on pourra regrouper en un zoom ou un dezoom
		boolean ret=false;
		if (a instanceof ActionCadrage) {
			// Only two zoom actions merge. Taking a's starting scale means one undo returns to the
			// scale from before a.
			ret=(zoom && ((ActionCadrage) a).zoom);
			if (ret)
				// Il faut remplacer à tous les coups la première
				// action de cadrage
				// Les modifs produites lors de la création d'une action de cadrage 
				// se déversent sur l'action de cadrage courante suivante
				echelleOr=((ActionCadrage) a).echelleOr;
		}
		return ret;
	}
}
