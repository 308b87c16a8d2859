/*
 * Builds the setting dialog on a headless stage and drives its controls: the music toggle with
 * mocked audio, the head picker, name editing against a local REST server, and the privacy consent
 * with a mocked Net. setUp and tearDown reset the shared music flag, its stored preference, the
 * head picture setting and Gdx.audio, since these globals outlive one test. Tests that swap
 * Gdx.input, Gdx.app or Gdx.net put them back in a finally block.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import app.platform.ActivityHolder;
import app.progress.GameSaveStore;
import app.user.UserSession;
import app.util.ActorUtils;
import app.util.ConfigManager;
import app.util.SoundPlayer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.lorrolix.common.LorroLix;

import gdxtest.HeadlessStage;
import gdxtest.TestServer;
import server.LocalRestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.AdditionalAnswers;

public class SettingDialogTest {
	Stage stage;
	Audio audio;

	@Before
	public void setUp() {
		stage = HeadlessStage.create();
		audio = Gdx.audio;
		LorroLix.platformService = new ActivityHolder(null);
		GameSaveStore.getInstance().settingsPrefs.remove("headPicFileName");
		SoundPlayer.musicOn = true;
	}

	@After
	public void tearDown() {
		Gdx.audio = audio;
		SoundPlayer.musicOn = true;
		SoundPlayer.prefs.putBoolean("musicOn", true).flush();
		GameSaveStore.getInstance().settingsPrefs.remove("headPicFileName");
		GameSaveStore.getInstance().settingsPrefs.flush();
	}

	@Test
	public void musicToggleStopsTheMusicAndIsSaved() {
		Music music = mock(Music.class);
		Gdx.audio = mock(Audio.class);
		// Every music or sound the player creates is a mock, so stop and play can be verified.
		when(Gdx.audio.newMusic(any())).thenReturn(music);
		when(Gdx.audio.newSound(any())).thenReturn(mock(Sound.class));
		// Starting music before the dialog opens gives the toggle something to stop.
		SoundPlayer.playMusic("music.level.bg", 1f, true);

		SettingDialog dialog = new SettingDialog().build(stage);
		HeadlessStage.tap(stage, dialog.views.musicOnImage);

		verify(music).stop();
		// The saved flag is read with true as its default, so false proves it was written.
		assertFalse(SoundPlayer.prefs.getBoolean("musicOn", true));
		assertTrue(dialog.views.musicOffImage.isVisible());
		// While off, music started later stays silent.
		SoundPlayer.playMusic("music.level.bg", 1f, true);
		// One play in total: the first playMusic call counted, and the second was suppressed.
		verify(music, times(1)).play();
	}

	@Test
	public void headChoiceIsSavedAndShown() {
		SettingDialog dialog = new SettingDialog().build(stage);
		HeadlessStage.tap(stage, dialog.views.editHeadButton);
		// The picker opens as the newest root child.
		SelectHeadDialog picker = (SelectHeadDialog) stage.getRoot().getChildren().peek();
		((ScrollPane) picker.widgets.contentGroup.getChild(0)).validate();
		Actor head = picker.findActor("head_at");
		HeadlessStage.tap(stage, head);
		HeadlessStage.tap(stage, picker.widgets.confirmButton);
		// One second lets the confirm's actions finish before the checks.
		HeadlessStage.run(stage, 1f);

		assertEquals("head_at", GameSaveStore.getInstance().loadGameState().user.getHeadPicFileName());
		assertSame(ActorUtils.findAtlasRegion("common/head_at"),
				((TextureRegionDrawable) dialog.views.headImage.getDrawable()).getRegion());
		assertFalse(picker.hasParent());
	}

	@Test
	public void newNameIsSavedAndSentToTheServer() throws Exception {
		LocalRestServer server = TestServer.start("stubs/server/data.json");
		UserSession state = GameSaveStore.getInstance().loadGameState();
		state.user.setDisplayName("Player");
		GameSaveStore.getInstance().saveGameState(state);
		TestServer.signIn(1);
		// The application returned here is put back in the finally block.
		Application app = HeadlessStage.postNow();
		Input input = Gdx.input;
		Gdx.input = mock(Input.class, AdditionalAnswers.delegatesTo(input));
		// The text input answers at once with " Zoe "; the saved and shown name is trimmed to
		// "Zoe".
		doAnswer(inv -> {
			((Input.TextInputListener) inv.getArgument(0)).input(" Zoe ");
			return null;
		}).when(Gdx.input).getTextInput(any(), any(), any(), any());
		try {
			SettingDialog dialog = new SettingDialog().build(stage);
			HeadlessStage.tap(stage, dialog.views.editNameButton);

			// Waits for the server's SocializeUser row for player 1 to carry the new name.
			TestServer.awaitRow(server, "SocializeUser", 1, row -> row.get("displayName").getAsString().equals("Zoe"));
			assertEquals("Zoe", GameSaveStore.getInstance().loadGameState().user.getDisplayName());
			assertEquals("Zoe", dialog.views.nameLabel.getText().toString());
		} finally {
			Gdx.app = app;
			Gdx.input = input;
			TestServer.signIn(0);
			server.stop();
		}
	}

	@Test
	public void privacyOpensTheConsentWithThePolicyLinkAndAcceptIsSaved() {
		// Removing the flag ensures that the true read at the end was written by accepting.
		GameSaveStore.getInstance().settingsPrefs.remove("acceptConsent");
		Net net = Gdx.net;
		Gdx.net = mock(Net.class);
		try {
			SettingDialog dialog = new SettingDialog().build(stage);
			HeadlessStage.tap(stage, dialog.views.privacyPolicyButton);
			ConsentDialog consent = (ConsentDialog) stage.getRoot().getChildren().peek();
			HeadlessStage.run(stage, 0.5f);

			HeadlessStage.tap(stage, consent.widgets.privacyGroup);
			verify(Gdx.net).openURI(ConfigManager.getInstance().values.get("privacy_policy_url"));
			HeadlessStage.tap(stage, consent.widgets.acceptLabel);
			HeadlessStage.run(stage, 0.5f);
			assertTrue(GameSaveStore.getInstance().settingsPrefs.getBoolean("acceptConsent"));
			// Accepting also closes the consent dialog.
			assertFalse(consent.hasParent());
		} finally {
			Gdx.net = net;
		}
	}
}
