package jalteren;

/**
 * Action correspondant à la modification d'une transformation
 * 
 *
 */
public class ActionModifTransfo extends IFSAction {
	/**
	 * Il faut savoir que c'est un spinner qui a agit
	 */
	ActionModifTransfo(ZoneGraphique zg,Transformation to,Transformation tf,int pos,int sp) {
		// spin names the spinner that made the change; NOSPIN means no spinner, and grouper then
		// refuses to merge.
		type=MODIF;
		// Sauvegarde du protagoniste
		zone=zg;
		// Position à tous les coups indispensable
		position=pos;
		// Sauvegarde des transformations avant et après modif
		transOr=to.getCopie("");		
		transFin=tf.getCopie("");
		
		// Ce qui a été modifié
		spin=sp;
	}
	
	public void setTransfoFin(Transformation tf) {
		transFin=tf.getCopie("");
	}
	
	public void appliquer() {
		// La modif est faite à la main 
		// (on pourrait simplement setSelected mais en fait une modif n'est pas une sélection)
		Transformation nou=transFin.getCopie("");
		// This test must come before the set below, because afterwards get(position) returns nou.
		// The comparison is by identity; if the selected object is the one replaced, the selection
		// follows the new copy.
		if (zone.ifs.getSelected()==zone.ifs.getTransformations().get(position)) {
			zone.ifs.setSelected(nou);
		}
		zone.ifs.getTransformations().set(position,nou);
	}

	public void annuler() {
		// La modif est faite à la main 
		// (on pourrait simplement setSelected mais en fait une modif n'est pas une sélection)
		Transformation anc=transOr.getCopie("");
		if (zone.ifs.getSelected()==zone.ifs.getTransformations().get(position)) {
			zone.ifs.setSelected(anc);
		}
		zone.ifs.getTransformations().set(position,anc);
	}

	public boolean grouper(IFSAction a) {
		// On ne groupe que des actions de modif quand elles  
		// (portent sur une transformation identique) ET 
		// (portent sur une transformation avec laquelle elle font couple)
		boolean ret=false;
		if (a instanceof ActionModifTransfo) {
			// Merges consecutive changes from the same non-zero spinner on the same index, keeping
			// a's starting state so one undo covers the whole run.
			ret=(spin!=NOSPIN && spin==((ActionModifTransfo) a).spin && position==((ActionModifTransfo) a).position);
			if (ret)
				// Il faut remplacer à tous les coups 
				// la 1ère configuration de la transformation concernée
				transOr=((ActionModifTransfo) a).transOr;
		}
		return ret;
	}
}
