/*
 * Shows one room as a pannable, pinch-zoomable scene where the player spends stars to start a
 * build step and either waits for it or pays coins to finish it early. The constructor loads the
 * room layout, reads the room's build state from BuildRoomStore, and draws finished steps, running
 * steps and offered steps. It then places the characters and plays a first-visit story when one
 * exists, before easing the camera onto the first panel. The state fields buildStatus,
 * nextStepDefines, currentSteps and historySteps are replaced together by refreshBuildState after
 * every start or finish, and the panels are rebuilt from them. The canTouch flag gates gestures
 * and panel clicks; it is cleared during dialogs, drags and animations, and the callbacks that end
 * those flows set it again.
 */
package cn.lorrolix.match3.screen;

import cn.lorrolix.match3.core.entity.BuildReminderData;
import cn.lorrolix.match3.core.entity.LayerConfig;
import cn.lorrolix.match3.core.entity.BuildRoomState;
import cn.lorrolix.match3.core.entity.ReminderData;
import cn.lorrolix.match3.core.entity.RoleDefine;
import cn.lorrolix.match3.ui.commons.CoinFlyEffect;
import cn.lorrolix.match3.ui.commons.FlyEffect;
import cn.lorrolix.restful.entity.BuildRoom;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.lorrolix.common.LorroLix;
import cn.lorrolix.frame.GameConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ui.CoinProgressBar;
import actors.FireworksActor;
import widget.RoleActor;
import app.progress.GameSaveStore;
import app.dialog.BuyCoinDialog;
import app.dialog.ConfirmDialog;
import action.ActionFactory;
import factory.ActorFactory;
import app.item.BaseItem;
import app.story.BuildRoomStore;
import app.story.GuideManager;
import app.story.SocializeUserSync;
import app.story.StepOrderComparator;
import app.story.StoryManager;
import app.ui2.BuildReminderPanel;
import app.ui2.DialogueBubble;
import app.ui2.NewReminderPanel;
import app.ui2.StoryCharacter;
import app.user.UserSession;
import app.util.ActorUtils;
import app.util.PrefsUtil;
import app.util.SoundPlayer;
import app.util.TextUtils;
import app.util.UiLoader;
import game.ads.BuildScreenUi;
import game.ads.BuildTimerHolder;
import cn.lorrolix.match3.ui.commons.Toast;

public class BuildRoomGroup extends Group {
	/**
	 * Camera speed in stage units per second; moveToFocus divides the travel distance by it to get
	 * the move duration.
	 */
	public static final int MOVE_SPEED = 800;

	/**
	 * Both groups are looked up by name in the loaded room UI, so the room XML must define actors
	 * named contentGroup and roleGroup before initUI runs.
	 */
	Group contentGroup;
	Group roleGroup;

	/**
	 * Pinch-zoom limits for this group's scale; minScale is recomputed from the group height in
	 * the constructor.
	 */
	float maxScale = 2.5f;
	float minScale = 1f;

	/**
	 * Panels now on screen. refreshBuildState empties and refills these lists, and addListeners
	 * attaches click handlers to whatever panels they hold at that moment.
	 */
	List<NewReminderPanel> buildNewGroups = new ArrayList<NewReminderPanel>();
	List<BuildReminderPanel> buildStateGroups = new ArrayList<BuildReminderPanel>();

	/**
	 * Index into a step's names chosen for the preview. showPreview sets it, and confirmByNew
	 * stores it as the y of the new running step.
	 */
	int selectIndex = 0;
	/**
	 * Reused as the screen-centre default; moveToFocus may replace it with the vector returned by
	 * localToStageCoordinates.
	 */
	Vector2 focus = new Vector2();
	BuildScreen buildScreen;
	BaseItem myCoinItem;
	BaseItem myStarItem;
	String roomName;

	CoinProgressBar progressBar;
	Label progressLabel;
	Actor ok;
	Actor gift;
	Group dialogueGroup; // 气泡层

	Stage stage;

	// 数据
	BuildRoomState buildStatus;
	List<ReminderData> nextStepDefines; // 下一步建造要素
	List<BuildReminderData> currentSteps; // 当前已建造任务
	List<BuildReminderData> historySteps; // 已建造任务

	public BuildRoomGroup(BuildScreen buildScreen) {
		super();
		this.buildScreen = buildScreen;
		myCoinItem = buildScreen.myCoinItem;
		myStarItem = buildScreen.myStarItem;
		this.roomName = buildScreen.roomName;

		BuildScreenUi ui = buildScreen.ui;
		progressBar = ui.progressBar;
		progressLabel = ui.progressLabel;
		ok = ui.ok;
		gift = ui.gift;
		dialogueGroup = ui.dialogueGroup; // 气泡层

		// room build status
		stage = buildScreen.getStage();
		// A snapshot of the room's progress. The three lists below come from it and are always
		// replaced together with it.
		this.buildStatus = BuildRoomStore.getInstance().buildRoomState(roomName);
		nextStepDefines = this.buildStatus.nextSteps;
		currentSteps = this.buildStatus.currentSteps;
		historySteps = this.buildStatus.historySteps;

		// The order matters: initUI finds contentGroup in the UI that bindUI loads, and
		// addListeners walks the panel lists that initUI fills.
		bindUI();
		initUI();
		addListeners();
		addGestureListener();

		// Zoom-out floor is GameConfig.height over the group height, never below 1; a ratio of 0.8 is raised to
		// 1.
		minScale = GameConfig.height / getHeight();
		minScale = minScale < 1 ? 1 : minScale;

		// Touch stays off while roles enter, the story plays and the camera settles;
		// finishCallback turns it back on at the end of that chain.
		setCanTouch(false);
		initRoomRoles(new Runnable() {

			@Override
			public void run() {
				// 第一次加载剧情
				Map<String, Runnable> actions = new HashMap<>();
				// The map goes to the first-visit story as its actions. Keys 1 to 4 alternate
				// between the two talk runnables, which are ready here because field initializers
				// run before the constructor body.
				actions.put("1", firstRoleTalk);
				actions.put("2", secondRoleTalk);
				actions.put("3", firstRoleTalk);
				actions.put("4", secondRoleTalk);

				// 加载完后回调，移动镜头
				Runnable finishCallback = new Runnable() {
					public void run() {
						setCanTouch(true);

						// 帮助引导
						GuideManager.getInstance().startGuide("guide_room_first_time", stage.getRoot());
					}
				};

				// Zooms to 1.2 and moves to the focus, then runs finishCallback. It becomes the
				// story's onFinish, or it runs directly when no story is played.
				Runnable showFocus = new Runnable() {

					@Override
					public void run() {
						initMoveToFocus(finishCallback);
					}
				};

				// load the stories and roles once
				StoryManager sm;
				// Builds the shared StoryManager once under a class lock; later rooms reuse the
				// stories parsed here.
				synchronized (StoryManager.class) {
					if (StoryManager.instance == null) {
						StoryManager manager = StoryManager.instance = new StoryManager();
						String xml = app.core.DataFiles.readText("storys.xml");
						manager.storyFile.lastModified();
						System.currentTimeMillis();
						XmlReader.Element storyRoot = new XmlReader().parse(xml);
						Map<String, StoryManager.Story> stories = new HashMap<>();
						Map<String, StoryManager.StoryMeta> storyRoles = new HashMap<>();
						// Every child element of a Story becomes a step, with missing attributes
						// falling back to the defaults given. Stories are keyed by their type
						// attribute, so a later story with the same type replaces an earlier one.
						for (XmlReader.Element storyElement : storyRoot.getChildrenByName("Story")) {
							StoryManager.Story story = new StoryManager.Story();
							List<StoryManager.StoryStep> steps = new ArrayList<>();
							int childCount = storyElement.getChildCount();
							for (int i = 0; i < childCount; i++) {
								XmlReader.Element child = storyElement.getChild(i);
								StoryManager.StoryStep step = new StoryManager.StoryStep();
								step.speaker = child.getAttribute("roleId", null);
								step.text = child.getAttribute("key", null);
								step.image = child.getAttribute("ui", null);
								step.hide = child.getBooleanAttribute("showCoverBg", true);
								step.wait = child.getBooleanAttribute("canSkip", false);
								step.delay = child.getFloatAttribute("delay", 0f);
								step.voice = child.getAttribute("id", null);
								steps.add(step);
							}
							story.steps = steps;
							// seq has no default; libGDX's getIntAttribute throws when the
							// attribute is absent.
							story.seq = storyElement.getIntAttribute("seq");
							story.name = storyElement.getAttribute("type", "");
							story.persistent = Boolean.parseBoolean(storyElement.getAttribute("firstTime", "false"));
							stories.put(story.name, story);
						}
						// Roles are keyed by their id attribute and require a Roles child under
						// the root.
						for (XmlReader.Element roleElement : storyRoot.getChildByName("Roles")
								.getChildrenByName("Role")) {
							StoryManager.StoryMeta storyRole = new StoryManager.StoryMeta();
							String id = roleElement.getAttribute("id", null);
							storyRole.name = roleElement.getAttribute("name", null);
							storyRole.path = roleElement.getAttribute("image", null);
							storyRoles.put(id, storyRole);
						}
						manager.stories = stories;
						manager.metas = storyRoles;
					}
					sm = StoryManager.instance;
				}

				Group storyGroup = stage.getRoot();
				if (storyGroup == null) {
					showFocus.run();
				} else {
					sm.storyGroup = storyGroup;

					// Falls back to a name suffixed with the saved storySeq; for example, storySeq
					// 3 looks up story_room_first_time_3. When neither story exists, the camera
					// moves at once.
					StoryManager.Story storyFirst = sm.findStory("story_room_first_time");
					if (storyFirst == null) {
						int lastSeq = PrefsUtil.getInt(GameSaveStore.getInstance().settingsPrefs, "storySeq");
						storyFirst = sm.findStory("story_room_first_time" + "_" + lastSeq);
					}
					if (storyFirst != null) {
						storyFirst.onFinish = showFocus;
						storyFirst.actions = actions;
						sm.advance(storyFirst);
					} else {
						showFocus.run();
					}
				}

			}
		});

	}

	/**
	 * Inserts a step actor into contentGroup in draw order. A positive beforeId puts it just
	 * behind the sibling with that id as its name; otherwise a positive afterId puts it just in
	 * front of that sibling. beforeId wins when both are set. When the named sibling is not found,
	 * the actor is not added at all.
	 */
	private void addBuildStepAcor(ReminderData e, Actor actor) {
		if (e.beforeId > 0) {
			Actor beforeActor = findActor("" + e.beforeId);
			if (beforeActor != null) {
				contentGroup.addActorBefore(beforeActor, actor);
			}
		} else if (e.afterId > 0) {
			Actor afterActor = findActor("" + e.afterId);
			if (afterActor != null) {
				contentGroup.addActorAfter(afterActor, actor);
			}
		} else {
			contentGroup.addActor(actor);
		}
	}

	private void addGestureListener() {
		// Pan and zoom do nothing while canTouch is false. A tap clears prevDistance so that the
		// next pinch starts from its own initial distance.
		addListener(new ActorGestureListener() {

			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if (!canTouch) {
					return;
				}

				doPan(x, y, deltaX, deltaY);
			}

			public void tap(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int count,
					int button) {
				prevDistance = 0;
			};

			public void zoom(InputEvent event, float initialDistance, float distance) {
				if (!canTouch) {
					return;
				}

				doZoom(initialDistance, distance);
			}

		});
	}

	/**
	 * Attaches one click handler per panel currently listed. Because refreshBuildState builds new
	 * panels before calling this, no panel gets two handlers.
	 */
	private void addListeners() {
		// bind listeners
		if (buildNewGroups.size() > 0) {
			for (final NewReminderPanel reminder : buildNewGroups) {
				reminder.addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						if (!canTouch) {
							return;
						}

						final ReminderData reminderData = reminder.entity;

						int consumeStars = reminderData.stars;
						// A first star check happens before the dialog opens; confirmByNew checks
						// again when the player confirms.
						if (GameSaveStore.getInstance().getStars() >= consumeStars) {
							showConfirmDialog(reminder, reminderData);
						} else {
							Toast
									.create(LorroLix.localization.getString("strings/msg_star_not_enough"))
									.show(getStage());
						}
					}

				});
			}
		}

		if (buildStateGroups.size() > 0) {
			if (buildStateGroups.size() > 0) {
				for (final BuildReminderPanel panel : buildStateGroups) {
					panel.addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// The click sound plays even while touch is blocked, because it comes
							// before the canTouch check.
							SoundPlayer.play("common/sound.button.click");
							if (!canTouch) {
								return;
							}

							// A finished step is collected for free; an unfinished one is offered
							// to finish early for its coin price.
							if (panel.finished) {
								finishBuild(panel);
							} else {
								speedBuild(panel);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Places all roles at once. Each role uses its saved position when one exists, else the
	 * position from its definition, and gets a hidden speech bubble in dialogueGroup.
	 */
	private void addRoomRoles(final List<RoleDefine> roles, final Runnable callback) {
		if (roles != null && roles.size() > 0) {
			for (final RoleDefine define : roles) {
				StoryCharacter role = new StoryCharacter(define.id);
				DialogueBubble dialogue = new DialogueBubble();
				role.dialogue = dialogue;
				dialogue.target = role;
				dialogueGroup.addActor(dialogue);
				dialogue.setVisible(false);

				float x = define.x;
				float y = define.y;

				Vector2 position = BuildRoomStore.getInstance().loadPosition(define.id);
				if (position != null) {
					x = position.x;
					y = position.y;
				}

				role.setPosition(x, y);
				roleGroup.addActor(role);
				this.roles.add(role);

				// 拖拽
				role.onTouchDown = new Runnable() {

					@Override
					public void run() {
						setCanTouch(false);
					}
				};
				role.onTouchUp = new Runnable() {

					@Override
					public void run() {
						BuildRoomStore.getInstance().savePosition(define.id, role.getX(), role.getY());
						setCanTouch(true);

						// 点击说话
						role.speakRandom();
					}
				};
			}

			// 随机表情
			for (int i = 0; i < this.roles.size(); i++) {
				final StoryCharacter role = this.roles.get(i);
				role.addAction(Actions.delay(i, Actions.run(new Runnable() {

					@Override
					public void run() {
						// 播放延时待机动画
						role.role.setAnimation("idle", false);
						role.role.addAnimation("idle", true);
						String line = StoryCharacter.IDLE_LINES[MathUtils.random(0, 5)];
						if (TextUtils.isNotBlank(line)) {
							role.showSpeech(LorroLix.localization.getString(line), 2.5f);
						}
					}
				})));
			}

			// The callback does not wait for the delayed idle actions.
			if (callback != null) {
				callback.run();
			}
		} else {
			if (callback != null) {
				callback.run();
			}
		}
	}

	/**
	 * Adds roles one at a time: it removes the head of the list, and the next role is added only
	 * when this role's enter animation ends. The caller passes a copy because this list is
	 * consumed; runnable runs once the list is empty.
	 */
	private void addRoomRolesFirstTime(final List<RoleDefine> roles, final Runnable runnable) {
		if (roles != null && roles.size() > 0) {
			final RoleDefine define = roles.remove(0);
			StoryCharacter role = new StoryCharacter(define.id);
			DialogueBubble dialogue = new DialogueBubble();
			role.dialogue = dialogue;
			dialogue.target = role;
			dialogueGroup.addActor(dialogue);
			dialogue.setVisible(false);

			role.setPosition(define.x, define.y);
			roleGroup.addActor(role);
			this.roles.add(role);

			// 拖拽
			role.onTouchDown = new Runnable() {

				@Override
				public void run() {
					setCanTouch(false);
				}
			};
			role.onTouchUp = new Runnable() {

				@Override
				public void run() {
					BuildRoomStore.getInstance().savePosition(define.id, role.getX(), role.getY());
					setCanTouch(true);

					// 点击说话
					role.speakRandom();
				}
			};

			RoleActor ra = role.role;

			// 一个接着一个，所有待机
			ra.playAnimation("enter", false, new Runnable() {

				@Override
				public void run() {
					// Saving the position after entry means later visits take the addRoomRoles
					// path, since loadPosition is no longer null.
					BuildRoomStore.getInstance().savePosition(define.id, role.getX(), role.getY());
					// 下一个
					addRoomRolesFirstTime(roles, runnable);
				}
			});
			// Queued behind enter, so idle loops once the entry finishes.
			ra.addAnimation("idle", true);
		} else {
			// 所有待机
			if (runnable != null) {
				runnable.run();
			}
		}
	}

	private void bindUI() {
		// Loads the room layout from a path built from roomName; for example, roomName hall loads
		// ui/room/hall.xml.
		UiLoader.load(this, "ui/room/" + this.roomName + ".xml");
	}

	/**
	 * A built item: the one actor of its template ui/template/<name>.xml, placed where the
	 * template puts it in the room.
	 */
	private Actor createStepActor(String name) {
		return ActorFactory.createGroup(name).getChild(0);
	}

	/**
	 * Undoes showPreview. A Remove step fades its existing actor (variant 0) back in, and any
	 * other step fades out and drops the preview actor named by the step id.
	 */
	private void cancelPreview(ReminderData e) {
		SoundPlayer.play("game/sound.build.cancel");
		if (e.type.equals("Remove")) {
			Actor step = findActor(e.names[0]);
			fadeInActorsByPreview(step);
		} else {
			Actor preview = findActor("" + e.id);
			fadeOutAndRemoveActors(preview);
		}
	}

	/**
	 * Pushes the group back after a zoom-out. Each value is an edge of the scaled group measured
	 * around its centre. Any gap between an edge and 0, or between an edge and GameConfig.width / GameConfig.height, is
	 * removed by shifting.
	 */
	private void checkBound() {
		// Edges assume scaling about the centre. For example, with centre x 650, width 1000 and
		// scaleX 1.2, the left edge is 50, so the group is moved left by 50.
		float leftEdge = (getX(Align.center) - getWidth() * getScaleX() / 2);
		float rightEdge = (getX(Align.center) + getWidth() * getScaleX() / 2);
		float topEdge = (getY(Align.center) + getHeight() * getScaleY() / 2);
		float bottomEdge = (getY(Align.center) - getHeight() * getScaleY() / 2);

		if (leftEdge > 0) {
			moveBy(-leftEdge, 0);
		}

		if (bottomEdge > 0) {
			moveBy(0, -bottomEdge);
		}

		if (rightEdge < GameConfig.width) {
			moveBy(GameConfig.width - rightEdge, 0);
		}

		if (topEdge < GameConfig.height) {
			moveBy(0, GameConfig.height - topEdge);
		}
	}

	/**
	 * Whether the room is complete or not, callback runs; when complete, it runs after the top bag
	 * hides, waits 0.3 s, refreshes and shows again.
	 */
	private void checkFinishReward(final Runnable callback) {
		// 检查是否完成全部关卡
		boolean missionComplete = buildStatus.doneCount >= buildStatus.stepCount;
		if (missionComplete) {
			Runnable openReward = new Runnable() {

				@Override
				public void run() {
					BuildRoomGroup.this.buildScreen.refreshTopBag();
					BuildRoomGroup.this.buildScreen.showTopBag();
					if (callback != null) {
						callback.run();
					}
				}
			};

			buildScreen.hideTopBag();
			addAction(Actions.delay(0.3f, Actions.run(openReward)));
		} else {
			if (callback != null) {
				callback.run();
			}
		}
	}

	/**
	 * Starts a new build. Stars fly to the dialog's star image, and afterwards the preview is made
	 * permanent, the stars are charged, and a running step with a finish time is stored and
	 * submitted. The panels are then rebuilt.
	 */
	private void confirmByNew(final ConfirmDialog dialog, final ReminderData stepDefine) {
		// 根据消耗能量建造
		int consumeStars = stepDefine.stars;
		int starsInSave = GameSaveStore.getInstance().getStars();
		if (starsInSave >= consumeStars) {
			Image starImage = (Image) dialog.dialogView.starImage;
			Vector2 sc = starImage.localToStageCoordinates(new Vector2(starImage.getWidth() / 2, starImage.getHeight() / 2));
			showUseStars(consumeStars, sc, new Runnable() {

				@Override
				public void run() {
					confirmPreview(stepDefine);

					// 记录消耗
					int targetStars = GameSaveStore.getInstance().getStars() - stepDefine.stars;
					targetStars = targetStars < 0 ? 0 : targetStars;
					PrefsUtil.putInt(GameSaveStore.getInstance().settingsPrefs, "stars", targetStars, true);
					refreshTopBag();

					// A running step records the step id as x and the chosen variant as y.
					BuildReminderData data = new BuildReminderData();
					data.x = stepDefine.id;
					data.y = selectIndex;
					data.element = stepDefine;

					// 回调添加到定时器
					BuildRoomStore store = BuildRoomStore.getInstance();
					BuildRoom br = store.loadRoom(data.element.roomInfo.name);
					// A fresh record copies id, user, name and history from the stored one, and
					// only currentSteps changes.
					BuildRoom br2 = new BuildRoom();
					br2.setId(br.getId());
					br2.setUserId(br.getUserId());
					br2.setRoomName(data.element.roomInfo.name);
					br2.setHistorySteps(br.getHistorySteps());
					List<BuildReminderData> currentSteps = store.parseCurrentSteps(br);

					// 定时器
					String roomName = data.element.roomInfo.name;
					int stepId = data.x;
					LayerConfig config = store.findBuildRoomConfig(roomName);
					// The step's config entry is found by id; its minutes set the build time, for
					// example, 30 minutes gives 1,800,000 ms.
					ReminderData meta = null;
					if (config != null) {
						for (ReminderData e : config.elements) {
							if (e.id == stepId) {
								meta = e;
								break;
							}
						}
					}
					long millis = meta.minutes * 60 * 1000;

					// 本地定时器
					BuildTimerHolder handler;
					// Creates the shared BuildTimerHolder on first use, under a class lock.
					synchronized (BuildTimerHolder.class) {
						if (BuildTimerHolder.instance == null) {
							BuildTimerHolder.instance = new BuildTimerHolder();
						}
						handler = BuildTimerHolder.instance;
					}
					// An absolute wall-clock finish time, not a remaining duration.
					data.delayMillis = System.currentTimeMillis() + millis;
					currentSteps.add(data);
					// Sorted before joining so the stored string follows StepOrderComparator's
					// order.
					Collections.sort(currentSteps, new StepOrderComparator());

					// 更新状态
					br2.setCurrentSteps(BuildRoomStore.joinSteps(currentSteps));

					// 提交
					store.submitBuildRoom2(br2);

					// 记录存储
					UserSession user = GameSaveStore.getInstance().loadGameState();
					user.token = data.element.roomInfo.name;
					GameSaveStore.getInstance().saveGameState(user);

					refreshBuildState();
				}
			});
		} else {
			Toast.create(LorroLix.localization.getString("strings/msg_star_not_enough"))
					.show(getStage());
		}
	}

	/**
	 * Only non-Remove steps get the lasting fade on the preview named by id; a Remove step keeps
	 * the fade that showPreview applied.
	 */
	private void confirmPreview(ReminderData e) {
		SoundPlayer.play("game/sound.build.cancel");
		if (!e.type.equals("Remove")) {
			Actor preview = findActor("" + e.id);
			fadeActorsByPreview(preview);
		}
	}

	private void fadeActorsByPreview(Actor preview) {
		if (preview != null) {
			app.action.ActionFactory.playAction(preview, "action_build/BuildFadeForever");
		}
	}

	private void fadeInActorsByPreview(Actor step) {
		if (step != null) {
			step.clearActions();
			app.action.ActionFactory.playAction(step, "action_build/BuildFadeIn");
		}
	}

	/** 延时消失清空 */
	private void fadeOutAndRemoveActors(final Actor actor) {
		// For a group, each child fades with a start time of 0.4 s plus i times a step, where the
		// step is 0.02 s above 10 children and 0.05 s otherwise. Four children give 0.4, 0.45, 0.5
		// and 0.55 s. Only the runnable of the last child removes the whole group.
		if (actor != null) {
			if (actor instanceof Group) {
				final Array<Actor> actors = ((Group) actor).getChildren();
				Runnable runnable = null;
				float duration = actors.size > 10 ? 0.02f : 0.05f;
				for (int i = 0; i < actors.size; i++) {
					Actor item = actors.get(i);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("d.duration", 0.4f + i * duration);

					final int fi = i;
					final int size = actors.size;

					runnable = new Runnable() {

						@Override
						public void run() {
							if (fi == size - 1) {
								actor.remove();
							}
						}
					};
					params.put("r.runnable", runnable);
					app.action.ActionFactory.playAction(item, "action_build/BuildFadeOutRemove", params);
				}
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("d.duration", 0.4f);
				app.action.ActionFactory.playAction(actor, "action_build/BuildFadeOutRemove", params);
			}
		}
	}

	/**
	 * Completes a running step. It drops the step from the running list, moves it into history,
	 * submits both, and plays the build result and the role reactions. After 1 s it shows
	 * fireworks, rebuilds the panels, refocuses and checks the room reward before touch returns.
	 */
	private void finishBuild(BuildReminderPanel panel) {
		setCanTouch(false);
		SoundPlayer.play("game/sound.build.finished");
		hideReminder(panel, 0);
		BuildReminderData data = panel.entity;

		// 从定时器移除
		BuildRoomStore store = BuildRoomStore.getInstance();
		BuildRoom br = store.loadRoom(data.element.roomInfo.name);
		BuildRoom br2 = new BuildRoom();
		br2.setId(br.getId());
		br2.setRoomName(br.getRoomName());
		List<BuildReminderData> currentSteps = store.parseCurrentSteps(br);
		// Removes every running entry with this step id, not just the first.
		for (Iterator<BuildReminderData> iter = currentSteps.iterator(); iter.hasNext();) {
			BuildReminderData d = iter.next();
			if (d.x == data.x) {
				iter.remove();
			}
		}
		br2.setCurrentSteps(BuildRoomStore.joinSteps(currentSteps));

		List<BuildReminderData> historySteps = store.parseHistorySteps(br);
		// A step with replaceId supersedes an earlier finished step; every history entry with that
		// id is dropped before this one is appended.
		if (data.element.replaceId > 0) {
			for (Iterator<BuildReminderData> iter2 = historySteps.iterator(); iter2.hasNext();) {
				BuildReminderData d = iter2.next();
				if (d.x == data.element.replaceId) {
					iter2.remove();
				}
			}
		}
		historySteps.add(data);

		String temp = "";
		// History is stored as id:variant pairs; for example, steps (3,0) and (7,1) become
		// 3:0,7:1.
		for (BuildReminderData e : historySteps) {
			temp += e.x + ":" + e.y + ",";
		}

		if (temp.endsWith(",")) {
			temp = temp.substring(0, temp.length() - 1);
		}
		br2.setHistorySteps(temp);

		// 提交
		store.submitBuildRoom2(br2);

		UserSession user = GameSaveStore.getInstance().loadGameState();
		user.token = data.element.roomInfo.name;
		GameSaveStore.getInstance().saveGameState(user);

		ReminderData meta = data.element;
		if (meta.type.equals("Remove")) {
			// A Remove step's actor, the variant names[y] from the room, jumps out and goes away.
			// Other steps animate the actor named by the step id, which initCurrStepUI or
			// showPreview added earlier.
			Actor actor = findActor(meta.names[data.y]);
			jumpOutAndRemoveActors(actor);
		} else {
			Actor actor = findActor("" + data.x);
			showFinishedActors(actor);
		}

		// 播放表情、动画
		showRoleHappy(panel);

		// 移动镜头
		this.addAction(Actions.delay(1, Actions.run(new Runnable() {

			@Override
			public void run() {
				// 播放完成动画
				playFinishAnim(new Runnable() {

					@Override
					public void run() {
						// 获取新的关卡信息、重绘，移动到当前建造任务
						refreshBuildState();
						moveToFocus(new Runnable() {

							@Override
							public void run() {
								// 检查是否完成全部关卡
								checkFinishReward(new Runnable() {

									@Override
									public void run() {
										setCanTouch(true);
									}
								});
							}
						}, true);
					}
				});
			}
		})));
	}

	/**
	 * Fades to alpha 0 over 0.2 s after delay and then hides; showReminder plays the reverse.
	 */
	private void hideReminder(Actor reminder, float delay) {
		reminder.addAction(
				Actions.sequence(Actions.delay(delay), Actions.alpha(0f, 0.2f), Actions.visible(false)));
	}

	private void hideTopBag() {
		myCoinItem.hide();
		myStarItem.hide();
	}

	/**
	 * When callback is true (first build of the scene), running non-Remove steps get their actor
	 * created, inserted and faded as in-progress. When false, as in refreshBuildState, the actor
	 * is created only to read its position, because the real one is already in contentGroup.
	 */
	private void initCurrStepUI(boolean callback) {
		// 批初始化已建造
		if (currentSteps != null && currentSteps.size() > 0) {
			for (BuildReminderData data : currentSteps) {
				final BuildReminderPanel panel = new BuildReminderPanel(data);
				panel.setName("buildState_" + data.x);
				String name = data.element.names[data.y];
				Actor actor = null;
				if (data.element.type.equalsIgnoreCase("Remove")) {
					actor = findActor(name);
				} else {
					actor = createStepActor(name);
					if (callback) {
						actor.setName("" + data.element.id);
						addBuildStepAcor(data.element, actor);
					}
				}

				if (actor != null) {
					if (callback) {
						fadeActorsByPreview(actor);
					}
					// Centres the panel on the actor; for example, an actor at x 100 and width 200
					// with a panel width of 60 gives 170.
					float x = actor.getX() + actor.getWidth() / 2 - panel.getWidth() / 2;
					float y = actor.getY() + actor.getHeight() / 2 - panel.getHeight() / 2;
					panel.setPosition(x, y);
					contentGroup.addActor(panel);
					buildStateGroups.add(panel);
				}
			}
		}

		// 批初始化建造新需求
		if (nextStepDefines != null && nextStepDefines.size() > 0) {
			for (ReminderData data : nextStepDefines) {
				final NewReminderPanel panel = new NewReminderPanel(data);
				panel.setName("buildNew_" + data.id);
				// New-step panels are placed over the first variant, names[0].
				String name = data.names[0];
				Actor actor = null;
				if ("Remove".equalsIgnoreCase(data.type)) {
					actor = findActor(name);
				} else {
					actor = createStepActor(name);
				}

				float x = actor.getX() + actor.getWidth() / 2 - panel.getWidth() / 2;
				float y = actor.getY() + actor.getHeight() / 2 - panel.getHeight() / 2;
				panel.setPosition(x, y);
				contentGroup.addActor(panel);
				buildNewGroups.add(panel);

			}
		}
	}

	/**
	 * Replays finished steps in stored order. A Remove step deletes its actor from the layout; any
	 * other step creates variant names[y], named by its id. A step ordered against another step's
	 * actor needs that step earlier in history, or addBuildStepAcor drops it.
	 */
	private void initHistoryUI() {
		for (BuildReminderData reminderData : historySteps) {
			ReminderData data = reminderData.element;
			String name = data.names[reminderData.y];
			if (data.type.equalsIgnoreCase("Remove")) {
				Actor actor = findActor(name);
				if (actor != null) {
					actor.remove();
				}
			} else {
				Actor actor = createStepActor(name);
				actor.setName("" + data.id);
				addBuildStepAcor(data, actor);
			}
		}
	}

	/**
	 * A first visit means percent is 0 and the first role has no saved position. Only then do roles
	 * enter one by one, from a copy of the labels list.
	 */
	private void initRoomRoles(Runnable callback) {
		// 初始化角色
		List<RoleDefine> roles = buildStatus.config.roles;
		// The same test decides first entry for every role, so the saved position of roles[0]
		// marks the whole room as visited.
		if (roles != null && !roles.isEmpty()) {
			boolean first = buildStatus.percent == 0
					&& BuildRoomStore.getInstance().loadPosition(roles.get(0).id) == null;
			if (first) {
				addRoomRolesFirstTime(new ArrayList<RoleDefine>(roles), callback);
			} else {
				addRoomRoles(roles, callback);
			}
		} else if (callback != null) {
			callback.run();
		}
	}

	/**
	 * These lookups must follow bindUI, and both groups must exist before the history and panels
	 * are built.
	 */
	private void initUI() {
		contentGroup = (Group) findActor("contentGroup");
		roleGroup = (Group) findActor("roleGroup");

		// 默认已完成的建造
		initHistoryUI();
		initCurrStepUI(true);
		refreshProgress();
	}

	/**
	 * Children jump in with a start time of 0.1 s plus i times 0.05 s, so the third child starts
	 * at 0.2 s. The group, added invisible by showPreview, is faded in from alpha 0 over 0.1 s.
	 */
	private void jumpInActorsByPreview(Actor actor) {
		if (actor != null) {
			if (actor instanceof Group) {
				final Array<Actor> actors = ((Group) actor).getChildren();
				for (int i = 0; i < actors.size; i++) {
					Actor item = actors.get(i);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("d.duration", 0.1f + i * 0.05f);
					app.action.ActionFactory.playAction(item, "action_build/BuildJumpIn", params);
				}
				actor.addAction(Actions.sequence(Actions.alpha(0f), Actions.visible(true), Actions.alpha(1f, 0.1f)));
			} else {
				app.action.ActionFactory.playAction(actor, "action_build/BuildJumpIn");
			}
		}
	}

	/**
	 * 延时消失清空
	 */
	private void jumpOutAndRemoveActors(final Actor actor) {
		if (actor != null) {
			// Clearing actions stops any preview fade still running on this actor before it
			// leaves.
			actor.clearActions();
			if (actor instanceof Group) {
				final Array<Actor> actors = ((Group) actor).getChildren();
				Runnable runnable = null;
				float duration = actors.size > 10 ? 0.02f : 0.05f;
				// Uses the same stagger as fadeOutAndRemoveActors, and the last child's runnable
				// removes the group.
				for (int i = 0; i < actors.size; i++) {
					final Actor item = actors.get(i);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("d.duration", 0.4f + i * duration);

					final int fi = i;
					final int size = actors.size;
					runnable = new Runnable() {
						@Override
						public void run() {
							if (fi == size - 1) {
								actor.remove();
							}
						}
					};

					params.put("r.runnable", runnable);
					app.action.ActionFactory.playAction(item, "action_build/BuildJumpOutRemove", params);
				}
				// The group's own alpha is brought back to 1 so its children show while they
				// leave.
				actor.addAction(Actions.sequence(Actions.alpha(1f, 0.1f)));
			} else {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("d.duration", 0.4f);
				app.action.ActionFactory.playAction(actor, "action_build/BuildJumpOutRemove", params);
			}
		}
	}

	/**
	 * The callback runs when the buy dialog closes.
	 */
	private void openBuyCoinDialog(final Runnable callback) {
		((BuyCoinDialog) new BuyCoinDialog(false).build(getStage())).setCloseCallback(callback);
	}

	/**
	 * Fireworks are centred on the stage; finish is handed to the fireworks actor, and nothing
	 * else here runs it.
	 */
	private void playFinishAnim(final Runnable finish) {
		SoundPlayer.play("game/sound.fireworks");
		Stage stage = getStage();
		float x = stage.getWidth() / 2;
		float y = stage.getHeight() / 2;
		Group root = stage.getRoot();
		if (root != null) {
			Actor fx = new FireworksActor("common/fireworks", "explode", finish);
			fx.setPosition(x, y);
			root.addActor(fx);
		}
	}

	/**
	 * Rebuilds panels from a fresh state. initCurrStepUI(false) keeps step actors that are already
	 * in contentGroup from being added twice.
	 */
	private void refreshBuildState() { // 重新获取新的状态，根据新的状态刷新UI
		buildStatus = BuildRoomStore.getInstance().buildRoomState(roomName);
		nextStepDefines = buildStatus.nextSteps;
		currentSteps = buildStatus.currentSteps;
		historySteps = buildStatus.historySteps;

		if (buildNewGroups.size() > 0) {
			for (Group group : buildNewGroups) {
				group.remove();
			}
			buildNewGroups.clear();
		}

		if (buildStateGroups.size() > 0) {
			for (Group group : buildStateGroups) {
				group.remove();
			}
			buildStateGroups.clear();
		}

		initCurrStepUI(false);
		refreshProgress();
		addListeners();
	}

	/**
	 * The bar runs from doneCount up to stepCount, the label shows percent, and ok appears once
	 * doneCount reaches stepCount.
	 */
	private void refreshProgress() {
		progressBar.maxValue = buildStatus.stepCount;
		progressBar.setProgress(buildStatus.doneCount);
		progressLabel.setText(buildStatus.percent + "%");
		ok.setVisible(buildStatus.doneCount >= buildStatus.stepCount);
	}

	private void refreshTopBag() {
		myCoinItem.refresh();
		myStarItem.refresh();
	}

	/**
	 * Handles one or two roles; with any other count nothing moves. The target puts a role's
	 * centre at half the width and 100 below half the height, less the offsets. With two roles,
	 * the first is pushed left and down and the second right and up by a random 50 to 100 units.
	 */
	private void roleMoveToFocus(float offsetX, float offsetY) {
		int roleCount = roles.size();
		StoryCharacter f = null;
		StoryCharacter s = null;

		float moveF_x = 0;
		float moveF_y = 0;
		float moveS_x = 0;
		float moveS_y = 0;

		float toX_f = 0;
		float toY_f = 0;
		float toX_s = 0;
		float toY_s = 0;

		if (roleCount == 1) {
			f = roles.get(0);

			// 一个的时候应该使居中
			Vector2 fc = new Vector2(f.getWidth() / 2, f.getHeight() / 2);
			Vector2 nfc = f.localToStageCoordinates(fc);

			// 居上一点点
			moveF_x = GameConfig.width / 2 - nfc.x - offsetX;
			moveF_y = GameConfig.height / 2 - 100 - nfc.y - offsetY;

			toX_f = f.getX() + moveF_x;
			toY_f = f.getY() + moveF_y;
		} else if (roles.size() == 2) {
			f = roles.get(0);
			s = roles.get(1);

			Vector2 fc = new Vector2(f.getWidth() / 2, f.getHeight() / 2);
			Vector2 nfc = f.localToStageCoordinates(fc);
			// 居上一点点
			moveF_x = GameConfig.width / 2 - nfc.x - offsetX;
			moveF_y = GameConfig.height / 2 - 100 - nfc.y - offsetY;

			// 随机偏向一侧
			moveF_x -= MathUtils.random(50f, 100f);
			moveF_y -= MathUtils.random(50f, 100f);

			toX_f = f.getX() + moveF_x;
			toY_f = f.getY() + moveF_y;

			// second
			Vector2 sc = new Vector2(s.getWidth() / 2, s.getHeight() / 2);
			Vector2 nsc = s.localToStageCoordinates(sc);
			// 居上一点点
			moveS_x = GameConfig.width / 2 - nsc.x - offsetX;
			moveS_y = GameConfig.height / 2 - 100 - nsc.y - offsetY;

			// 随机偏向一侧
			moveS_x += MathUtils.random(50f, 100f);
			moveS_y += MathUtils.random(50f, 100f);

			toX_s = s.getX() + moveS_x;
			toY_s = s.getY() + moveS_y;
		}

		final StoryCharacter fRole = f;
		final StoryCharacter sRole = s;
		// 动画会移动坐标点，移动完成后保存新的坐标点
		if (f != null) {
			// A role flies only when its shift is at least 100 on some axis; for example, a shift
			// of (60, -120) moves and (60, 80) does not. The new position is saved when the flight
			// lands.
			if (Math.abs(moveF_x) >= 100 || Math.abs(moveF_y) >= 100) {
				f.flyTo(toX_f, toY_f, 1f, new Runnable() {

					@Override
					public void run() {
						BuildRoomStore.getInstance().savePosition(fRole.roleName, fRole.getX(), fRole.getY());
						fRole.speakHappy(1.5f);
					}
				});
			}
		}

		if (s != null) {
			if (Math.abs(moveS_x) >= 100 || Math.abs(moveS_y) >= 100) {
				s.flyTo(toX_s, toY_s, 1.5f, new Runnable() {

					@Override
					public void run() {
						BuildRoomStore.getInstance().savePosition(sRole.roleName, sRole.getX(), sRole.getY());
						sRole.speakHappy(1.5f);
					}
				});
			}
		}

	}

	/**
	 * Places the dialog centred horizontally at y 100, hides the panel and previews variant 0.
	 * Confirm starts the build; close shows the panel again after 1 s and removes the preview.
	 */
	private void showConfirmDialog(final NewReminderPanel reminder, final ReminderData buildStepDefine) {
		setCanTouch(false);
		final ConfirmDialog dialog = new ConfirmDialog(buildStepDefine).build(getStage());

		float rx = getStage().getWidth() / 2 - dialog.getWidth() / 2;
		float ry = 100;

		dialog.setPosition(rx, ry);

		hideReminder(reminder, 0);
		showPreview(buildStepDefine, 0);

		dialog.callback = new Runnable() {

			@Override
			public void run() {
				confirmByNew(dialog, buildStepDefine);

				// Touch returns as soon as confirmByNew returns, while the star animation may
				// still be flying.
				setCanTouch(true);
			}
		};

		dialog.setCloseCallback(new Runnable() {

			@Override
			public void run() {
				showReminder(reminder, 1);
				cancelPreview(buildStepDefine);
				setCanTouch(true);
			}
		});
	}

	/**
	 * Clearing actions ends the in-progress fade, and children play the finished effect with a
	 * start time of 0.1 s plus i times 0.05 s.
	 */
	private void showFinishedActors(Actor actor) {
		if (actor != null) {
			actor.clearActions();
			if (actor instanceof Group) {
				final Array<Actor> actors = ((Group) actor).getChildren();
				for (int i = 0; i < actors.size; i++) {
					Actor item = actors.get(i);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("d.duration", 0.1f + i * 0.05f);
					app.action.ActionFactory.playAction(item, "action_build/BuildFinished", params);
				}
				actor.addAction(Actions.sequence(Actions.alpha(1f), Actions.visible(true)));
			} else {
				app.action.ActionFactory.playAction(actor, "action_build/BuildFinished");
			}
		}
	}

	/**
	 * A Remove step fades its existing actor as a preview. Other steps get a new invisible actor
	 * named by the step id, inserted in draw order and then jumped in; cancelPreview and
	 * confirmPreview find it by that name.
	 */
	private void showPreview(ReminderData buildStepDefine, int selectIndex) {
		SoundPlayer.play("game/sound.build.cancel");
		this.selectIndex = selectIndex;
		String name = buildStepDefine.names[selectIndex];
		if (buildStepDefine.type.equals("Remove")) {
			Actor step = findActor(name);
			if (step != null) {
				fadeActorsByPreview(step);
			}
		} else {
			Actor preview = createStepActor(name);
			preview.setName("" + buildStepDefine.id);
			preview.setVisible(false);
			addBuildStepAcor(buildStepDefine, preview);
			jumpInActorsByPreview(preview);
		}
	}

	private void showReminder(Actor reminder, float delay) {
		reminder.addAction(
				Actions.sequence(Actions.delay(delay), Actions.visible(true), Actions.alpha(1f, 0.2f)));
	}

	/**
	 * Only the first two roles react. With two roles, the one whose centre is closer to the panel
	 * centre speaks first and the other speaks 1.5 s later; on a tie, the second role goes first.
	 */
	private void showRoleHappy(Actor reminder) {
		// 展示建造完成后的表情、动画、气泡等(只派遣1-2个)
		// 更近的那个先演
		int roleCount = roles.size();
		StoryCharacter first = null;
		StoryCharacter second = null;
		if (roleCount == 1) {
			first = roles.get(0);
		} else if (roles.size() == 2) {
			first = roles.get(0);
			second = roles.get(1);

			Vector2 remindC = new Vector2(reminder.getWidth()/2, reminder.getHeight()/2);
			Vector2 nRemindC = reminder.localToStageCoordinates(remindC);

			Vector2 sfc = new Vector2(first.getWidth()/2, first.getHeight()/2);
			Vector2 nsfc = first.localToStageCoordinates(sfc);

			Vector2 ssc = new Vector2(second.getWidth()/2, second.getHeight()/2);
			Vector2 nssc = second.localToStageCoordinates(ssc);

			float fdistance = ActionFactory.distance(nRemindC.x, nRemindC.y, nsfc.x, nsfc.y);
			float sdistance = ActionFactory.distance(nRemindC.x, nRemindC.y, nssc.x, nssc.y);

			if (!(fdistance < sdistance)) {
				StoryCharacter temp = first;
				first  = second;
				second = temp;
			}
		}

		if (first != null) {
			RoleActor ra = first.role;
			ra.setAnimation("idle", false);
			ra.addAnimation("idle", true);

			// Both bounds are inclusive, so any entry of SUCCESS_LINES can be drawn, and blank
			// ones stay silent.
			String hint = StoryCharacter.SUCCESS_LINES[MathUtils.random(0, StoryCharacter.SUCCESS_LINES.length - 1)];
			if (TextUtils.isNotBlank(hint)) {
				first.showSpeech(LorroLix.localization.getString(hint), 1.5f);
			}
		}

		if (second != null) {
			final StoryCharacter finalRole2 = second;
			second.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {

				@Override
				public void run() {
					finalRole2.speakHappy(1.5f);
				}
			})));
		}
	}

	private void showTopBag() {
		myCoinItem.show();
		myStarItem.show();
	}

	/**
	 * With zero coins no animation runs and the callback runs at once. Otherwise one icon flies
	 * per part from AmountSplitter, at 0.1 s intervals and 0.5 s each, from the coin item to end,
	 * and the callback runs when the effect finishes.
	 */
	private void showUseCoins(int numOfCoin, Vector2 end, final Runnable callback) {
		if (numOfCoin == 0) {
			if (callback != null) {
				callback.run();
			}
		} else {
			Vector2 start = myCoinItem.getIconStageCenter();
			List<Integer> list = app.common.AmountSplitter.splitAmount(numOfCoin);

			FlyEffect fx = new CoinFlyEffect(list.size()) {
				@Override
				public com.badlogic.gdx.scenes.scene2d.Actor getObject() {
					Actor coin = ActorUtils.createImage("interface/coin");
					coin.setSize(50, 50);
					coin.setOrigin(Align.center);
					return coin;
				};

			};
			fx.setIntervalTime(0.1f).setMoveTime(0.5f);
			fx.setStartVec(start).setEndVec(end);
			fx.setFinishRunnable(callback);
			getStage().addActor(fx);
			fx.start();
		}
	}

	/**
	 * Same as showUseCoins but with larger star icons leaving the star item.
	 */
	private void showUseStars(int numOfStar, Vector2 end, final Runnable callback) {
		if (numOfStar == 0) {
			if (callback != null) {
				callback.run();
			}
		} else {
			Vector2 start = myStarItem.getIconStageCenter();
			List<Integer> list = app.common.AmountSplitter.splitAmount(numOfStar);

			FlyEffect fx = new CoinFlyEffect(list.size()) {
				@Override
				public com.badlogic.gdx.scenes.scene2d.Actor getObject() {
					Actor coin = ActorUtils.createImage("interface/starOn");
					coin.setSize(80, 80);
					coin.setOrigin(Align.center);
					return coin;
				};

			};
			fx.setIntervalTime(0.1f).setMoveTime(0.5f);
			fx.setStartVec(start).setEndVec(end);
			fx.setFinishRunnable(callback);
			getStage().addActor(fx);
			fx.start();
		}
	}

	/**
	 * When enough coins are held, coins fly to the panel's anchor, then the step is finished and
	 * the coins are spent and synced. When not, the top bag hides and the buy dialog opens, and
	 * the bag is refreshed and shown again when the dialog closes.
	 */
	private void speedBuild(final BuildReminderPanel panel) {
		// 花费金币加速建造
		final int speedPrice = panel.entity.element.coins;
		int coinsInSave = GameSaveStore.getInstance().getCoins();
		if (coinsInSave >= speedPrice) {
			setCanTouch(false);
			Vector2 end = panel.widgets.anchorActor
					.localToStageCoordinates((new Vector2(panel.widgets.anchorActor.getWidth() / 2,
							panel.widgets.anchorActor.getHeight() / 2)));
			showUseCoins(speedPrice, end, new Runnable() {

				@Override
				public void run() {
					// finishBuild clears touch again at once, so touch stays blocked through its
					// animations.
					setCanTouch(true);
					finishBuild(panel);
					GameSaveStore.getInstance().spendCoins(speedPrice);
					refreshTopBag();
					SocializeUserSync.uploadUserProgress();
				}
			});
		} else {
			hideTopBag();
			openBuyCoinDialog(new Runnable() {

				@Override
				public void run() {
					BuildRoomGroup.this.refreshTopBag();
					BuildRoomGroup.this.showTopBag();
				}
			});
		}
	}

	/**
	 * Clamps each move so that the scaled group, grown by limit units past each side of its
	 * unscaled box, never leaves a gap. For example, at scale 1.5 and width 1000 the limit is 250,
	 * so x is capped at 250 and the right side at width minus 250. Both limits use scaleX, since
	 * scaleBy and scaleTo scale both axes equally.
	 */
	public void doPan(float x, float y, float deltaX, float deltaY) {
		float moveX = deltaX;
		float moveY = deltaY;

		float moveXLimit = (getScaleX() - 1) * getWidth() / 2;
		float moveYLimit = (getScaleX() - 1) * getHeight() / 2;
		if (getX() > moveXLimit - moveX) {
			moveX = moveXLimit - getX();
		} else if (getX(Align.right) < GameConfig.width - moveXLimit - moveX) {
			moveX = GameConfig.width - getX(Align.right) - moveXLimit;
		}

		if (getY() > moveYLimit - moveY) {
			moveY = moveYLimit - getY();
		} else if (getY(Align.top) < GameConfig.height - moveYLimit - moveY) {
			moveY = GameConfig.height - getY(Align.top) - moveYLimit;
		}

		moveBy(moveX, moveY);
	}

	/**
	 * The pinch distance from the previous zoom event; 0 means a new pinch.
	 */
	float prevDistance = 0;

	/**
	 * Each event scales by the change since the last event over the initial distance, capped at
	 * 0.05 and then kept within the scale limits. For example, with 200 initial, 200 previous and
	 * 220 now, 0.1 is capped to 0.05, and at scale 2.48 it is cut to 0.02. Changes of 1 unit or
	 * less are ignored, but prevDistance still follows.
	 */
	public void doZoom(float initialDistance, float distance) {
		if (prevDistance == 0) {
			prevDistance = initialDistance;
		}

		if (Math.abs(distance - prevDistance) > 1) {
			float scrollAmountY = MathUtils.clamp((distance - prevDistance) / initialDistance, -0.05f, 0.05f);
			scrollAmountY = MathUtils.clamp(scrollAmountY, minScale - getScaleX(), maxScale - getScaleX());
			scaleByScroll(scrollAmountY);
		}

		prevDistance = distance;
	}

	/**
	 * Gates pan, zoom and panel clicks; role drags and the flows started from clicks toggle it.
	 */
	boolean canTouch = true;

	public void initMoveToFocus(final Runnable callback) {
		// Zooms to 1.2 over 1 s before moving, so the focus offsets are measured at the new scale.
		this.addAction(Actions.sequence(Actions.delay(0), Actions.scaleTo(1.2f, 1.2f, 1f, Interpolation.pow2Out),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						moveToFocus(callback, false);
					}
				})));
	}

	/**
	 * Filled in definition order by the two role loaders; showRoleHappy and roleMoveToFocus use
	 * the first two entries.
	 */
	List<StoryCharacter> roles = new ArrayList<StoryCharacter>();

	public boolean isCanTouch() {
		return canTouch;
	}

	/**
	 * Moves the group so the focus point comes toward the centre given by GameConfig.width / 2 and GameConfig.height / 2.
	 * The focus is the first running-step panel, else the first new-step panel, else that centre
	 * itself (no move). Each axis is limited so an edge is never pulled inside the view. Duration
	 * is distance / MOVE_SPEED, clamped to 0.5..1.8 s; for example, 600 units gives 0.75 s. With
	 * no movement, callback runs at once, synchronously.
	 */
	public void moveToFocus(final Runnable callback, boolean role) {
		focus.set(GameConfig.width / 2, GameConfig.height / 2);

		Actor reminder = null;
		if (buildStateGroups.size() > 0) {
			reminder = buildStateGroups.get(0);
		} else if (buildNewGroups.size() > 0) {
			reminder = buildNewGroups.get(0);
		}
		if (reminder != null) {
			Vector2 fc = new Vector2(reminder.getWidth() / 2, reminder.getHeight() / 2);
			Vector2 nfc = reminder.localToStageCoordinates(fc);
			focus = nfc;
		}

		float x = GameConfig.width / 2 - focus.x;
		float y = GameConfig.height / 2 - focus.y;

		// 边界
		Vector2 lb = localToStageCoordinates(new Vector2(0, 0));
		Vector2 rt = localToStageCoordinates(new Vector2(getWidth(), getHeight()));

		float fx = 0;
		float fy = 0;

		// Each axis moves no farther than the gap between the group's edge and the view's edge;
		// for example, a wanted x of 300 with the left edge at -120 gives 120.
		if (x > 0) { // move to right
			if (lb.x < 0) {
				fx = Math.min(x, 0 - lb.x);
			} else {
				fx = 0;
			}
		} else if (x < 0) { // to left
			if (rt.x > GameConfig.width) {
				fx = Math.max(x, GameConfig.width - rt.x);
			} else {
				fx = 0;
			}
		}

		if (y > 0) { // to top
			if (lb.y < 0) {
				fy = Math.min(y, 0 - lb.y);
			} else {
				fy = 0;
			}
		} else if (y < 0) { // to bottom
			if (rt.y > GameConfig.height) {
				fy = Math.max(y, GameConfig.height - rt.y);
			} else {
				fy = 0;
			}
		}

		float time = ActionFactory.distance(0, 0, fx, fy) / MOVE_SPEED;
		time = MathUtils.clamp(time, 0.5f, 1.8f);

		// No move means the callback runs synchronously, inside this call.
		if (fx == 0 && fy == 0) {
			if (callback != null) {
				callback.run();
			}
		} else {
			addAction(Actions.sequence(Actions.moveBy(fx, fy, time, Interpolation.pow2), Actions.run(new Runnable() {

				@Override
				public void run() {
					if (callback != null) {
						callback.run();
					}
				}
			})));
		}

	}

	/**
	 * Bounds are rechecked only when the scale shrinks.
	 */
	public void scaleByScroll(float scale) {
		scaleBy(scale);

		if (scale < 0) {
			checkBound();
		}
	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;
	}

	// 第一次加载剧情
	Runnable firstRoleTalk = new Runnable() {

		@Override
		public void run() {
			StoryCharacter role = (StoryCharacter) findActor("roleA1");
			if (role != null) {
				role.showSpeech("......", 2f);
			}
		}
	};

	// 第一次加载剧情
	Runnable secondRoleTalk = new Runnable() {

		@Override
		public void run() {
			StoryCharacter role = (StoryCharacter) findActor("roleA2");
			if (role != null) {
				role.showSpeech("......", 2f);
			}
		}
	};

}
