/*
 * Plain holder of the phase loading screen's actors; progressBar clamps its fill to 0–1, and spine
 * plays a pooled skeleton.
 */
package layout;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import widget.LoadingBar;
import widget.RoleActor;

/**
 * Actors of ui/screen/phase_loading_screen.xml.
 */
public final class PhaseLoadingScreenUi {
	public Group loadingGroup;
	public Label loadingLabel;
	public LoadingBar progressBar;
	public RoleActor spine;
}
