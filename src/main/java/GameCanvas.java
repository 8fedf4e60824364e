/*
 * Runs every screen outside live gameplay on a fixed 240x320 canvas: the loading splash, the sound
 * prompt, the animated intro, the menus, the story and control pages, level select, level loading,
 * the end-of-level tally, game over, help, about, high scores and the country picker. One string
 * field, screenState, decides which branch paint draws on each frame and which branch keyPressed
 * and keyReleased run. Key handlers set the state, selection and scroll fields, and paint reads
 * them and also moves several of them forward each frame, such as progress bars, scrolling and
 * animation counters. The first loading frame starts run on its own thread to load images, and
 * also starts threads for the game screen, castle, team and warrior objects. The canvas hands
 * control away through app.display.setCurrent when a level starts, when play resumes, or when a
 * form opens.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Implements Runnable only so that paint can load images on a worker thread. The screen size is
 * fixed at 240x320 in the constructor and is never read from getWidth or getHeight, so every
 * hard-coded coordinate below assumes that size.
 */
public final class GameCanvas extends Canvas implements Runnable{
	/**
	 * Shared MIDlet that holds the display, the game screen, the actors and the forms; this canvas
	 * reads many of its fields and replaces several of them.
	 */
	MatchstickWarriors_N240_320 app;
	int width;
	int height;
	/**
	 * Highlighted row in the menu, the submenu or the level list. The three screens share this
	 * field, so every transition between them resets it.
	 */
	int selection = 0;
	/**
	 * Width in pixels of whichever progress bar is showing. The loading, leveload and
	 * nullingimages screens all reuse it, so entry into leveload sets it back to 0.
	 */
	int progress = 0;
	/**
	 * Offset in pixels added to each line's y on the scrolling screens. It stays at 0 or below,
	 * and the key handlers reset it before entering a scrolling screen.
	 */
	int scrollOffset;
	/**
	 * 0 means no scrolling, 1 means up and 2 means down. keyPressed sets it, keyReleased clears
	 * it, and paint moves 5 pixels per frame while it is non-zero.
	 */
	int scrollDirection = 0;
	/**
	 * Goes up by one on every paint. The blinking effects test it with modulo, and the level
	 * screen wraps it back to 0 at 5.
	 */
	int frameCounter = 0;
	/**
	 * A value from 0 to 9 drawn again on each intro frame while the throw animation is at step 0;
	 * only 1 starts a throw, so the warriors wait about ten frames on average between throws.
	 */
	int randomIndex;
	/**
	 * Counts frames on the tally and game-over screens. Confirm is ignored until it reaches 10, so
	 * a key still held from gameplay cannot skip those screens.
	 */
	int paintCounter;
	/**
	 * Cycles from 0 to 10 on the first control screen; values below 5 show the lit key image and
	 * the rest show the unlit one.
	 */
	int blinkCounter;
	/**
	 * Loaded by run. The nullingimages screen sets several of them to null, and each menu-style
	 * branch reloads menuImage when it finds it null.
	 */
	Image arrowUpImage, arrowDownImage, introImage, menuImage, lockImage, castleTopImage, castlePartImage, castlePart1Image;
	/**
	 * Starts the state machine at the splash. It is only ever assigned string literals, and those
	 * are interned, so the == tests against literals match the same values that equals would
	 * match.
	 */
	String screenState = "loading";
	/**
	 * Index 0 changes to "Davomidan" or "Boshidan", which changes what confirming it does. Index 2
	 * is the sound label, and keyPressed reads its text to decide which way to flip soundOn.
	 */
	String[] menuItems = {"O'yin", "Yordam", "Ovoz BOR", "Achkolar", "Dunyo achkosi", "O'yin haqida", "Chiqish"};
		String[] submenuItems = {"Davomidan", "Yangi o'yin", "Menyu", "Chiqish"};
		String[] levelItems = {"Topshiriq 1", "Topshiriq 2", "Topshiriq 3", "Topshiriq 4", "Topshiriq 5", "Topshiriq 6", "Topshiriq 7", "Topshiriq 8", "Topshiriq 9", "Topshiriq 10"};
		/**
		 * The seven empty leading strings take up y 85 to 235, so the first real line starts at y
		 * 260, just below the visible band, and scrolls in from the bottom.
		 */
		String[] storyLines = {"","","","","","","","Bu o'yinda siz 2-qurolni",
				"tosh otar qurol va kamonchini", "boshqarasiz.Sizga", "omad tilaymiz.Siz", "albatta g'alaba qozonasiz.", "bu o'yinda 10-ta", "topshiriq bor.Ular", "bir-biridan o'tganingiz", "sari TOPSHIRIQ lar qiyinlashib,", "boradi.Lekin o'ynasa", "bo'ladi.Marhamat", "o'ynab ko'ring."};
		String[] controlLines = {"2 va 8 tugmalari bilan", "qurolni yo'nalishini", "", "", "5-tugmasi bilan", "olovli o'qlarni otishingiz", "mumkin."};
		
		public String[] aboutLines = {"Bu o'yinni versiyasi",
				"1.0.5", "", "@ games.example", "","","","By John Doe","","","","","",""};
		public String[] hallOfFameLines = {"Bu yerda siz", "Dunyo achkosi", "", "", ""};
		public String[] competeLines = {"Achkoni qo'shish",
				"to compete", "with gamers all", "round the globe.","","","","bilib,olishingiz mumkin.",""};
		public String[] helpLines = {"Dushmanni gugurtini yoqib,", "2 pastga va 8 tepaga",
				"va 5 olov otadi.","", "0-tugmasi", "shu tugma bilan", "","","","","","o'zgartirishingiz mumkin.","","",""};
		
		
		
	/**
	 * Letters in the same order as the rows of countries, so one letterIndex indexes both arrays.
	 */
	String[] alphabet = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
		"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w",
		"x", "y", "z"};
	/**
	 * Each row ends with "other", so every row has at least one entry and countryIndex 0 is always
	 * a valid index.
	 */
	String[][] countries = { { "O'zbekiston","Argentina", "Armenia", "Australia",
		"Austria", "Azerbaijan", "other" }, { "Bahrain", "Bangladesh",
		"Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei",
		"Bulgaria", "other" },
		{ "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia",
				"Cuba", "Cyprus", "Czech Republic", "other" }, { "Denmark",
				"other" },
				{ "Ecuador", "Egypt", "Estonia", "Ethiopia", "other" },
				{ "Finland", "France", "other" }, { "Germany", "Ghana", "Greece",
				"other" }, { "Hong Kong", "Hungary", "other" },
				{ "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy",
						"other" }, { "Jamaica", "Japan", "Jordan", "other" },
						{ "Kazakhstan", "Kenya", "Kuwait", "other" },
						{ "Latvia", "Lebanon", "Libya", "Lithuania", "other" },
						{ "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico",
						"Morocco", "other" },
						{ "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria",
								"Norway", "other" }, { "Oman", "other" },
								{ "Pakistan", "Paraguay", "Peru", "Philippines", "Poland",
										"Portugal", "other" }, { "Qatar", "other" },
										{ "Romania", "Russia", "other" }, { "Saudi Arabia",
												"Serbia", "Singapore", "Slovakia", "Slovenia",
												"South Africa", "Spain", "Sri Lanka",
												"Sweden", "Switzerland", "Syria",
						"other" }, { "Taiwan", "Tanzania", "Thailand", "Turkey",
						"other" },
						{ "Uganda", "Ukraine", "United Arab Emirates",
								"United Kingdom", "United States", "Uruguay",
						"other" }, { "Venezuela", "Vietnam", "other" },
						{ "other" }, { "other" }, { "Yemen", "other" },
						{ "Zambia", "Zimbabwe", "other" } };
		 /**
		  * Letter row chosen in the country picker; it wraps within 0 to 25.
		  */
		 int letterIndex; 
		 int countryIndex;
		/**
		 * When true, the high-score screen blinks the row at HighScores.newEntryIndex. Moving on
		 * to the compete prompt sets it back to false.
		 */
		boolean compete;
		Random random = new Random();
		/**
		 * Intro MIDI player. It is started on the intro, tally and game-over screens when sound is
		 * on, and stopped when the player leaves them. Every call to it sits in a try, so a player
		 * that failed to load, or is null, throws nothing out of paint or keyPressed.
		 */
		Player music;
		/**
		 * Fixes the canvas size and prepares the intro music. prefetch already takes the player
		 * through the realized state, so the realize call after it leaves the state unchanged. If
		 * creation fails, music stays null and later start and stop calls throw inside their own
		 * try blocks.
		 */
		GameCanvas(MatchstickWarriors_N240_320 game)
		{
			app = game;
			width = 240;
			height = 320;
			try
			{
				music = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
				music.prefetch();
				music.realize();
			}
			catch(IOException e)
			{
				
			}
			catch(MediaException e)
			{
				
			}
			
		}
		
		/**
		 * Loads the menu and score-screen images inside one try, so the first failure skips every
		 * load after it. The loading screen's exit test does not wait for these images, which is
		 * why each menu branch checks menuImage for null.
		 */
		public final void run()
		{
			try
			{
			introImage = Image.createImage("/intro.png");
			menuImage = Image.createImage("/menu.png");
			arrowUpImage = Image.createImage("/arrup.png");
			arrowDownImage = Image.createImage("/arrdown.png");
			lockImage = Image.createImage("/lock.png");
			castleTopImage = Image.createImage("/castletop40.png");
			castlePartImage = Image.createImage("/castlepart40.png");
			castlePart1Image = Image.createImage("/castlepart1new40.png");
			}
			catch(Exception e) {}

		}
	/**
	 * Clears to white, advances frameCounter, then draws the branch for the current screenState.
	 * Several branches also change state themselves, such as loading, leveload, nullingimages and
	 * the scroll and animation counters, so the screen moves on only while the canvas keeps
	 * getting repainted.
	 */
	public final void paint(Graphics graphics) {
		
	
		    	graphics.setColor(0xffffff);
				graphics.fillRect(0, 0, width, height);
				frameCounter++;
				if (screenState.equals("loading")) {
					// progress is 0 only on the very first loading frame, because each frame adds
					// 5, so the five worker threads start exactly once.
					if (progress == 0) {
						new Thread(this).start();
						new Thread(app.gameScreen).start();
						new Thread(app.userCastle).start();
						new Thread(app.userTeam).start();
						new Thread(app.userWarrior).start();
					}
					// 120,160 is the centre of the 240x320 screen, so the splash is centred.
					graphics.drawImage(app.splashImage, 120, 160,
							Graphics.VCENTER | Graphics.HCENTER);
					graphics.setColor(255, 0, 0);
					// The bar's left edge lines up with the splash's left edge and sits 10 pixels
					// below it. At 5 pixels per frame, a splash 100 pixels wide fills in 20
					// frames.
					graphics.fillRect(120 - app.splashImage.getWidth() / 2, 160
							+ app.splashImage.getHeight() / 2 + 10, progress, 5);
					graphics.setColor(0, 0, 0);
					graphics.drawRect(120 - app.splashImage.getWidth() / 2, 160
							+ app.splashImage.getHeight() / 2 + 10, app.splashImage.getWidth(), 5);
					progress += 5;
					// The splash stays up until the bar is full and all four worker classes report
					// loaded. On exit, progress is clamped to the splash width.
					if (progress >= app.splashImage.getWidth() && 
						app.gameScreen.loaded &&
						Castle.loaded &&
						Team.loaded &&
						Warrior.loaded
					) {
						// The sound prompt waits for the soft keys: -6 answers yes and -7 answers
						// no.
						screenState = "soundreq";
						progress = app.splashImage.getWidth();
					}
				} else if (screenState == "soundreq") {
					graphics.setColor(0x840102);
					graphics.fillRect(0, 0, width, height);
					graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000);
			    	graphics.drawString("Ovoz yoqilsinmi?", (width / 2),height / 2,
							Graphics.HCENTER | Graphics.TOP);
					graphics.setColor(0xff0000);
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			    	graphics.drawString("Ha", 35,height -30,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("Yo'q", (width - 25), height - 30,Graphics.HCENTER | Graphics.TOP);
				}
				else if (screenState.equals("intro")) {
					// Drops the splash image, which no screen after loading draws again.
					app.splashImage = null;
					graphics.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					// Called on every intro frame. Calling start on a player that is already
					// started does nothing, so the music is not restarted.
					if (app.gameScreen.soundOn) {
						try {
							music.start();
						} catch (Exception e) {
						}
					}
					// The second projectile sprite is used only while the warrior is idle at step
					// 0 and in the second half of its frame cycle.
					if (app.userWarrior.animationStep == 0
							&& app.userWarrior.frame >= 3) {
						graphics.drawImage(Warrior.userProjectile2,
								app.userWarrior.x - 30,
								app.userWarrior.y + 108,
										Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawImage(Warrior.userProjectile1,
								app.userWarrior.x - 30,
								app.userWarrior.y + 108,
										Graphics.TOP | Graphics.LEFT);
					}
					// frame runs from 0 to 5, so each body sprite shows for three frames in turn.
					if (app.userWarrior.frame < 3) {
						graphics.drawImage(Warrior.userBody1, 7, 224,
								Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawImage(Warrior.userBody2, 7, 224,
								Graphics.TOP | Graphics.LEFT);
					}

					graphics.drawImage(app.userWarrior.userWeapon, 13, 234,
							Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(app.userWarrior.userArm, 10, 226,
							Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(Warrior.baseImage, 9, 260,
							Graphics.TOP | Graphics.LEFT);

					if (app.userWarrior.animationStep == 0
							&& app.userWarrior.frame >= 3) {
						// Mirrors the user's projectile: its right edge is at 255 minus
						// userWarrior.x and its y is 72 less. For example, when x is 37 the right
						// edge is at 218, and as x grows by 15 per frame the opponent's shot moves
						// left.
						graphics.drawImage(Warrior.opponentProjectile2,
								-app.userWarrior.x
										- 30 + 180 + 105,
										app.userWarrior.y + 28 - 100,
												Graphics.TOP | Graphics.RIGHT);
					} else {
						graphics.drawImage(Warrior.opponentProjectile1,
								-app.userWarrior.x
										- 30 + 180 + 105,
										app.userWarrior.y + 28 - 100,
												Graphics.TOP | Graphics.RIGHT);
					}

					if (app.userWarrior.frame < 3) {
						graphics.drawImage(Warrior.opponentBody1, 219, 44,
								Graphics.TOP | Graphics.RIGHT);
					} else {
						graphics.drawImage(Warrior.opponentBody2, 219, 44,
								Graphics.TOP | Graphics.RIGHT);
					}

					graphics.drawImage(app.userWarrior.opponentWeapon, 213, 54,
							Graphics.TOP | Graphics.RIGHT);
					graphics.drawImage(app.userWarrior.opponentArm, 215, 46,
							Graphics.TOP | Graphics.RIGHT);
					graphics.drawImage(Warrior.baseImage, 199,
							80, Graphics.TOP | Graphics.LEFT);

					// A roll of 1 starts a throw. Because randomIndex is rolled again only at step
					// 0, it stays 1 and pushes the animation through all steps up to 15.
					if (randomIndex == 1) {
						app.userWarrior.animationStep++;
					}

					// Step 15 wraps to 0. Step 0 then resets the position and rolls again.
					if (app.userWarrior.animationStep >= 15) {
						app.userWarrior.animationStep = 0;
					}

					if (app.userWarrior.animationStep == 0) {
						randomIndex = random.nextInt() % 10;
						randomIndex = Math.abs(randomIndex);
					}

					// Step 0 puts the projectile back at x 37, y 123. Steps 1 and 2 swap arm
					// frames and lower then raise angle, so angle ends where it started. Steps 1
					// to 14 lift y by 5 each, from 118 to 53, while the line below adds 15 to x on
					// each frame, so the shot arcs up and to the right. The values set here are
					// drawn on the next frame.
					switch (app.userWarrior.animationStep) {
					case 0:
						app.userWarrior.userArm = Warrior.armFrame1;
						app.userWarrior.x = 37;
						app.userWarrior.y = 123;
						break;
					case 1:
						app.userWarrior.angle--;
						app.userWarrior.userArm = Warrior.armFrame2;
						app.userWarrior.y = 118;
						break;
					case 2:
						app.userWarrior.angle++;
						app.userWarrior.userArm = Warrior.armFrame3;
						app.userWarrior.y = 113;
						break;
					case 3:
						app.userWarrior.userArm = Warrior.armFrame1;
						app.userWarrior.y = 108;
						break;
					case 4:
						app.userWarrior.y = 103;
						break;
					case 5:
						app.userWarrior.y = 98;
						break;
					case 6:
						app.userWarrior.y = 93;
						break;
					case 7:
						app.userWarrior.y = 88;
						break;
					case 8:
						app.userWarrior.y = 83;
						break;
					case 9:
						app.userWarrior.y = 78;
						break;
					case 10:
						app.userWarrior.y = 73;
						break;
					case 11:
						app.userWarrior.y = 68;
						break;
					case 12:
						app.userWarrior.y = 63;
						break;
					case 13:
						app.userWarrior.y = 58;
						break;
					case 14:
						app.userWarrior.y = 53;
						break;
					}

					// After the step-0 reset to 37, this makes x 52. By step 14, x reaches 52 + 15
					// * 14 = 262, past the 240-pixel screen edge.
					app.userWarrior.x += 15;
					app.userWarrior.frame++;
					if (app.userWarrior.frame > 5) {
						app.userWarrior.frame = 0;
					}

				} 
				else if (screenState == "startgame") {
					// When menuImage is null, this frame only loads it, and it is first drawn on
					// the next paint.
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
				    		graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
					}
					catch(Exception e){}
					
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000); 
					// A line is drawn only while its y is in the band from 85 to 259, so text
					// enters and leaves that band instead of overlapping the header or the footer.
					for(int i = 0; i < storyLines.length; i++)
					{
						if((85 + i * 25 + scrollOffset) >= 85 && (85 + i * 25 + scrollOffset) < 260)
							graphics.drawString(storyLines[i], (width / 2), 85 + i * 25 + scrollOffset,
									Graphics.HCENTER | Graphics.TOP);
					}
					graphics.setClip(0, 0, width, height);
					// With 19 lines the text ends at 85 + 475 = 560. It scrolls up one pixel per
					// frame while 560 + scrollOffset is above 121, which is 320 - 21 - 178. At
					// scrollOffset -439 it snaps back to 0, so the crawl loops every 439 frames.
					if((85 + (storyLines.length * 25) + scrollOffset) > (height - 21) - 178)
					{
						scrollOffset--;
					}
					else
						scrollOffset = 0;
					graphics.setClip(0, 0, width, height);
				}
				else if (screenState == "gameplay1") 
				{
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
				
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000);
			    	graphics.drawString("Dushmanni gugurtini yoqib,",(width/2),65,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("TASHLANG", (width/2),85,Graphics.HCENTER | Graphics.TOP);
			    	// The weapon labels are offset left of centre so that the sprites drawn to
			    	// their right line up after them.
			    	graphics.drawString("Tosh quroli -", (width/2) - 40, 110,Graphics.HCENTER | Graphics.TOP);
			    	graphics.setClip(0, 0, width, height);
					graphics.drawImage(Team.stoneThrowerImage, (width/2) + 40 , 105, Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawImage(app.userTeam.leftImage, 140 , 122, Graphics.TOP | Graphics.LEFT);
			    	graphics.drawImage(app.userTeam.rightImage, 166 , 122, Graphics.TOP | Graphics.LEFT);
			    	graphics.drawString("Kamonchi-", (width/2) - 53, 135,Graphics.HCENTER | Graphics.TOP);
			    	graphics.setClip(0, 0, width, height);
			    	graphics.drawImage(Warrior.archerImage,  (width/2), 130,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("Bosing", (width/2),180,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("shu tugma bilan", (width/2),205,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("qurolni almashtirasiz.", (width/2),230,Graphics.HCENTER | Graphics.TOP);
					// The "0" key label is hidden on every fifth frame, which makes it flicker.
					if(frameCounter %5 != 0)
						graphics.drawString("0", (width/2)+ 35,180,Graphics.HCENTER | Graphics.TOP);
			    	graphics.setClip(0, 0, width, height);
					
					// blinking key hint
					graphics.drawImage(app.gameScreen.keyImage, (width/2) ,height - 45,Graphics.HCENTER | Graphics.TOP);
					// Centres the blink overlay vertically on the key image: height - 39 plus half
					// the key image's height.
					if(blinkCounter < 5)
						graphics.drawImage(app.gameScreen.keyBlinkOn,(width/2), (height - 39) + (app.gameScreen.keyImage.getHeight()/2), 	Graphics.VCENTER | Graphics.HCENTER);
					else
						graphics.drawImage(app.gameScreen.keyBlinkOff,(width/2), (height - 39) + (app.gameScreen.keyImage.getHeight()/2), 	Graphics.VCENTER | Graphics.HCENTER);
					blinkCounter++;
					// Resets after 10, so one blink cycle lasts 11 frames: lit for 5 frames and
					// unlit for 6.
					if(blinkCounter > 10)
						blinkCounter = 0;
				}
				else if (screenState == "gameplay2") {
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
				
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000);
					
					for(int i = 0; i < controlLines.length; i++)
					{
						graphics.drawString(controlLines[i], (width / 2), 85 + (i * 25)
								,Graphics.HCENTER | Graphics.TOP);						
					}
					graphics.setClip(0, 0, width, height);
					graphics.drawImage(app.gameScreen.leftSoftKeyImage, 0,height - 31,Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(app.gameScreen.rightSoftKeyImage, width - 58,height - 31,Graphics.TOP | Graphics.LEFT);
				}
				
				else if (screenState.equals("submenu")) {
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					// Rows are 25 pixels apart starting at y 135, and the selected row is red.
					for (int i = 0; i < submenuItems.length; i++) {
						if (selection == i) {
							graphics.setColor(0xff0000);
							graphics.drawString(submenuItems[i], 123,
									135 + (i * 25),Graphics.HCENTER | Graphics.TOP);
						} else {
							graphics.setColor(0x000000);
							graphics.drawString(submenuItems[i], 123,
									135 + (i * 25),Graphics.HCENTER | Graphics.TOP);
						}
				    	graphics.setClip(0, 0, width, height);
					}
				} else if (screenState.equals("menu")) {
					// The intro is never shown again after the menu, so its image is released
					// here.
					if(introImage != null)
						introImage = null;
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					// Seven rows from y 110 to y 260. The index of each row is the selection value
					// that keyPressed acts on.
					for (int i = 0; i < menuItems.length; i++) {
						if (selection == i) {
							graphics.setColor(0xff0000);
							graphics.drawString(menuItems[i], 123,
									110 + (i * 25),Graphics.HCENTER | Graphics.TOP);
						} else {
							graphics.setColor(0x000000);
							graphics.drawString(menuItems[i], 123,
									110 + (i * 25),Graphics.HCENTER | Graphics.TOP);
						}
				    	graphics.setClip(0, 0, width, height);
					}
				} else if (screenState == "levelscreen") {
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					for (int i = 0; i < levelItems.length; i++) {
						// Only rows whose shifted y falls between 110 and 210 are drawn, which is
						// five rows at 25 pixels apart. For example, scrollOffset -125 shows
						// levels 6 to 10.
						if((110 + (i * 25) + scrollOffset) >= 110 && (110 + (i * 25) + scrollOffset) <= 210)
						{
							if (selection == i)
								graphics.setColor(0xff0000);
							else
								graphics.setColor(0x000000);
							graphics.drawString(levelItems[i], (width / 2) + 3,
									110 + (i * 25) + scrollOffset,Graphics.HCENTER | Graphics.TOP);
					    	graphics.setClip(0, 0, width, height);
							// Levels are numbered from 1, so row i is locked when i + 1 is greater
							// than the highest unlocked level.
							if((i + 1) > HighScores.unlockedLevel)
								graphics.drawImage(lockImage, 200,110 + (i * 25) + scrollOffset + 7,Graphics.TOP | Graphics.LEFT);
						}
					}
					// The marker next to the selected row alternates sprites: it uses the first
					// for frameCounter 0 to 2 and the second for 3 to 4. The reset below keeps the
					// counter within 0 to 4 on this screen.
					if(frameCounter <= 2)
					{
						graphics.drawImage(Warrior.userProjectile1, 50,
							110 + ((25) * selection) + scrollOffset + 10, Graphics.TOP
							| Graphics.LEFT);
					}
					else
						graphics.drawImage(Warrior.userProjectile2, 50,
								110 + ((25) * selection) + scrollOffset + 10, Graphics.TOP
								| Graphics.LEFT);

					if (frameCounter >= 5) {
						frameCounter = 0;
					}
					// Both arrows are skipped on frames where frameCounter is 0, so they blink. Up
					// shows once the list has scrolled, and down shows until the list reaches its
					// lowest offset of -125.
					if(scrollOffset < 0 && frameCounter != 0)
					graphics.drawImage(arrowUpImage, (width / 2), (height - 57),
							Graphics.HCENTER | Graphics.TOP);
					if(scrollOffset > -125 &&frameCounter != 0)
					graphics.drawImage(arrowDownImage, (width / 2),
							(height - 37), Graphics.HCENTER | Graphics.TOP);
					
				} 
				else if (screenState == "leveload") 
				{
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
					// Adds 5 per frame and stops at 80, so loading takes 16 frames. On the frame
					// it reaches 80, the level starts and the display switches to the game screen.
					progress+= 5;
					if (progress >= 80) {
						progress = 80;
						app.gameScreen.startLevel();
						app.display.setCurrent(app.gameScreen);
					}

					// castles, teams and warriors for the level
					app.userCastle = new Castle(app, 0, 0, 0, 0, 0);
					app.userTeam = new Team(app, "user", -20);
					app.userWarrior = new Warrior(app, "userwarrior", 80,
							10);

					app.opponentCastle = new Castle(app, 389, 107, 54, 75, 27);
					app.opponentTeam = new Team(app, "opponent", 379);
					app.opponentWarrior = new Warrior(app, "opponentwarrior", 419,
							10);

					// Extra units depend on the level. The second opponent warrior appears from
					// level 2, the second user warrior and the opponent horse from level 3, the
					// second opponent horse from level 6, the user horse from level 8, and the
					// second user horse only at level 10.
					if (app.gameScreen.level >= 3) {
						app.secondUserWarrior = new Warrior(app, "userwarrior", 100,
								-10);
					}
					if (app.gameScreen.level >= 2) {
						app.secondOpponentWarrior = new Warrior(app, "opponentwarrior",
								399, -10);
					}
					if (app.gameScreen.level >= 8) {
						app.userHorse = new Warrior(app, "userhorse", -10, 0);
					}
					if (app.gameScreen.level >= 3) {
						app.opponentHorse = new Warrior(app, "opponenthorse", 509,
								0);
					}
					if (app.gameScreen.level >= 10) {
						app.secondUserHorse = new Warrior(app, "userhorse",
								10, -20);
					}
					if (app.gameScreen.level >= 6) {
						app.secondOpponentHorse = new Warrior(app, "opponenthorse",
								489, -20);
					}

					// drawing
					graphics.setColor(0xff0000);
					// The bar is 80 pixels wide and starts at x 82, y 287. Each warrior sprite is
					// shifted right by progress, so the figure walks along the bar as it fills.
					graphics.fillRect((width / 2) - 38,
							(height - 33), progress, 3);
					graphics.setColor(0x000000);
					graphics.drawRect((width / 2) - 38,
							(height - 33), 80, 3);
					graphics.drawImage(Warrior.userProjectile1,
							(width / 2) - 40 - 15 + progress, 261,
										Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(Warrior.userBody1,
									(width / 2) - 50 - 15 + progress, 252,
										Graphics.TOP | Graphics.LEFT);
									graphics.drawImage(Warrior.headImage,
											(width / 2) - 44 - 15 + progress, 262,
													Graphics.TOP | Graphics.LEFT);
									graphics.drawImage(app.userWarrior.userArm,
											(width / 2) - 47 - 15 + progress, 254,
													Graphics.TOP | Graphics.LEFT);
									graphics.drawImage(Warrior.baseImage,
											(width / 2) - 48 - 15 + progress, 288,
													Graphics.TOP | Graphics.LEFT);
				} 
				else if (screenState == "Achkolar") {
					// Score tally shown after a level. barY steps by 50 and each stripe is 25
					// tall, so the stripes start at y 20, 70 and so on, one behind every other
					// text row.
					int barY = 20;

					graphics.setColor(0xf4ad1d);
					graphics.fillRect(0, 0, width, height);
					
					//Bars
					for (int i = 0; i < 8; i++)
					{
						graphics.setColor(0xe8d134);
						graphics.fillRect(0, barY, width, 25);
					
					barY+= 50;
					}
					
					if(app.gameScreen.soundOn)
					{
						try {
							music.start();
						} catch (Exception e) 
						{}
					}
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000);
					graphics.drawString("Zarbalar", (width / 2) + 20, 10,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(" Zarbalar", (width / 2) + 80, 10,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("100   X", (width / 2) + 32, 47,Graphics.HCENTER | Graphics.TOP);
					// Integer division by 100 gives the count beside the fixed "100   X" label;
					// for example, 350 shows 3.
					graphics.drawString(app.gameScreen.castleHits / 100 + "", (width / 2) + 83, 47,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("100   X", (width / 2) + 32, 97,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(app.gameScreen.archerHits / 100 + "", (width / 2) + 83, 97,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("100   X", (width / 2) + 32, 147,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(app.gameScreen.stoneThrowerHits / 100 + "", (width / 2) + 83, 147,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("Qo'shimcha achko", (width / 2) - 38, 197,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(app.gameScreen.bonusScore + "", (width / 2) + 57, 197,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("Yo'l achkosi", (width / 2) - 38, 222,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(app.gameScreen.distanceScore +"",  (width / 2) + 57, 222,Graphics.HCENTER | Graphics.TOP);					
					graphics.drawString("Jami achkolar", (width / 2) - 38, 247,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString(app.gameScreen.totalScore +"",  (width / 2) + 57, 247,Graphics.HCENTER | Graphics.TOP);					
					graphics.setClip(0, 0, width, height);
					//castle symbols
					graphics.drawImage(castleTopImage, 24,43, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castleTopImage, 32,43, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castlePart1Image, 24,49, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castlePartImage, 24,54, Graphics.LEFT | Graphics.TOP);
					
					graphics.drawImage(castleTopImage, 40,48, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castleTopImage, 48,48, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castlePartImage, 40,54, Graphics.LEFT | Graphics.TOP);
					
					graphics.drawImage(castleTopImage, 56,43, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castleTopImage, 64,43, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castlePart1Image, 56,49, Graphics.LEFT | Graphics.TOP);
					graphics.drawImage(castlePartImage, 56,54, Graphics.LEFT | Graphics.TOP);
					
					graphics.setColor(0x000000);
					graphics.fillRect(44, 60, 8, 9);

					//warriors
					graphics.drawImage(Warrior.archerImage, (width / 2) - 70, 80, Graphics.HCENTER
							| Graphics.TOP);
					graphics.drawImage(Team.stoneThrowerImage, (width / 2) - 70, 145, Graphics.HCENTER
							| Graphics.TOP);					
					// Counts frames so that keyPressed can tell when the tally has been on screen
					// for at least 10 of them.
					paintCounter++;
					
				} else if (screenState == "gameover") {
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
					if(app.gameScreen.soundOn)
					{
						try {
							music.start();
						} catch (Exception e) 
						{}
					}
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000);
					
					// castleDestroyed picks the shorter message and the y positions it uses; the
					// other message takes seven rows starting higher up.
					if(app.gameScreen.castleDestroyed)
					{
						graphics.drawString("",
								(width / 2), 140, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("has been destroyed.",
								(width / 2), 165, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						graphics.drawString("",
								(width / 2), 90, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("and the castle",
								(width / 2), 115, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("has been reduced",
								(width / 2), 140, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("to ashes.",
								(width / 2), 165, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("Lady inferno",
								(width / 2), 190, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("has been forced", 
								(width / 2), 215, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("to flee.",
								(width / 2), 240, Graphics.HCENTER | Graphics.TOP);
					}
					graphics.setClip(0, 0, width, height);
					paintCounter++;
					
				} else if (screenState == "nullingimages") {
					// Frees one image per frame, in this order: menuImage, arrowUpImage,
					// arrowDownImage, lockImage. On the fifth frame, when all are null, it resets
					// progress, clears the menu canvas selection, sets gameState to 0 and returns
					// to the game screen. Stripes here are 20 tall and 40 apart.
					int barY = 20;
					graphics.setColor(0xf4ad1d);
					graphics.fillRect(0, 0, width, height);
					
					//Bars
					for (int i = 0; i < 8; i++)
					{
						graphics.setColor(0xe8d134);
						graphics.fillRect(0, barY, width, 20);
					barY+= 40;
					}
					
					// The bar grows by 5 per frame but is capped at 80. The branch usually leaves
					// after five frames, so the bar seldom fills.
					if(progress >= 80)
					{
						progress = 80;
					}else
						progress+= 5;
					graphics.setColor(255, 0, 0);
					graphics.fillRect((width / 2) - 38,
							(height - 33), progress, 3);
					graphics.setColor(0x000000);
					graphics.drawRect((width / 2) - 38,
							(height - 33), 80, 3);
					
				if(menuImage != null)
					{
							menuImage = null;
					}else if(arrowUpImage != null)
							arrowUpImage = null;
						else if(arrowDownImage != null)
							arrowDownImage = null;
						else if(lockImage != null)
							lockImage = null;
						else 
						{
							progress = 0;
							app.menuCanvas.selection = 0;
							app.gameScreen.gameState = 0;
							app.display.setCurrent(app.gameScreen);
						}
				}else if(screenState.equals("instruction"))
				{

					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
				
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0xff0000); 
					graphics.drawString("Yordam",(width / 2), 75,Graphics.HCENTER | Graphics.TOP);
					
					graphics.setClip(0, 0, width, height);	    	
			    	graphics.setColor(0x000000);
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

					// Help lines are 20 pixels apart and are drawn only while their y is between
					// 105 and 259.
					for(int i = 0; i < helpLines.length; i++)
					{
						if((105 + i*20 + scrollOffset) >= 105 && (105 + i*20 + scrollOffset) < 260)
							graphics.drawString(helpLines[i], (width / 2), 105 + i*20 + scrollOffset
								,Graphics.HCENTER | Graphics.TOP);
					}
					graphics.setClip(0, 0, width, height);
					// 15 lines end at 405, which is more than 195 (320 - 105 - 20), so the scroll
					// controls are active.
					if((105 + helpLines.length*20) > (height - 105 - 20))
					{
						if(scrollOffset < 0 && frameCounter % 8 != 0)
							graphics.drawImage(arrowUpImage, (width / 2), (height - 45),
									Graphics.HCENTER | Graphics.TOP);
						// Down stays possible while 405 + scrollOffset is more than 274. Moving in
						// steps of 5, the offset stops at -135, the first value where 270 is no
						// longer more than 274.
						if((105+helpLines.length*20 + scrollOffset) > (height - 26) - 20 && frameCounter % 8 != 0)
							graphics.drawImage(arrowDownImage, (width / 2), (height - 30),
									Graphics.HCENTER | Graphics.TOP);
						// Moves 5 pixels per frame while a direction key is held. Up stops at 0
						// and down stops at the limit checked above.
						if(scrollDirection == 1)
						{
							if(scrollOffset < 0)
							{
								scrollOffset+= 5;
							}
						}
						else if(scrollDirection == 2)
						{
							if((105+helpLines.length*20 + scrollOffset) > (height - 26) - 20)
							{
							scrollOffset-= 5;
							}
						}
					}
			    	graphics.setClip(0, 0, width, height);
					graphics.setColor(0xff0000); 
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					// Label over the right soft key (-7), which returns to the menu from this
					// screen.
					graphics.drawString("Orqa",(width - 35), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.setClip(0, 0, width, height);
				}else if(screenState.equals("topscore"))
				{

					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
					// Stopping is placed here because reaching this screen from the menu can
					// follow the tally or game-over music.
					try {
						
						music.stop();
					} catch (Exception e) {
					}
				
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0xff0000);
					graphics.drawString("Achkolar",(width / 2), 75,Graphics.HCENTER | Graphics.TOP);
					
					graphics.setClip(0, 0, width, height);	    	
			    	graphics.setColor(0x000000);
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
					// Sorts names and scores together before drawing, so row i shows the i-th
					// entry after sorting.
					HighScores.sort(HighScores.names, HighScores.scores);

					// Draws one row fewer than the array holds. Row i text is at y 111 + 25i, with
					// names centred at x 60 and scores at x 180.
					for(int i = 0; i <HighScores.scores.length -1; i++)
					{
						if(compete)
						{
							if(HighScores.newEntryIndex == i)
							{
								// The new entry vanishes on every tenth frame, making it blink.
								if(frameCounter % 10 != 0)
									{
									graphics.drawString(HighScores.names[i],60,
											122 + (i  *  25) -11,Graphics.HCENTER | Graphics.TOP);
										graphics.drawString(HighScores.scores[i] +"",180,
												122 + (i  *  25) -11,Graphics.HCENTER | Graphics.TOP);
									}
							}
							else
							{
								graphics.drawString(HighScores.names[i],60,
										122 + (i  *  25) -11,Graphics.HCENTER | Graphics.TOP);
									graphics.drawString(HighScores.scores[i] +"",180,
											122 + (i  *  25) -11,Graphics.HCENTER | Graphics.TOP);
							}
						}
						else if(!compete)
						{
							graphics.drawString(HighScores.names[i],60,
									122 +(i  *  25) -11,Graphics.HCENTER | Graphics.TOP);
								graphics.drawString(HighScores.scores[i]+"",180,
										122 + (i  * 25) -11,Graphics.HCENTER | Graphics.TOP);
						}
					}
					
					graphics.setClip(0, 0, width, height);
			    	graphics.setColor(0x000000);
					// Horizontal rules at y 107 + 25i border each row, and the vertical rule at x
					// 120 splits the name column from the score column.
					for(int i = 0; i < HighScores.scores.length; i++)
					{
						
						graphics.drawLine(5,117 + i * 25 - 10,235,117 + i * 25 - 10);
					}
					graphics.drawLine(120,107,120,117 + (HighScores.scores.length -1) * 25 -10);
					graphics.setColor(0xff0000); 
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					graphics.drawString("Orqa",(width - 35), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.setClip(0, 0, width, height);
				}
				else if(screenState.equals("wannacompete"))
				{
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
					try {
						
						music.stop();
					} catch (Exception e) {
					}
				
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));
			    	graphics.setColor(0x000000); 
					// Same band rule as the help page, with 20-pixel lines between y 85 and 259.
					for(int i = 0; i < competeLines.length; i++)
					{
						if((85 + i*20 + scrollOffset) >= 85 && (85 + i*20 + scrollOffset) < 260)
							graphics.drawString(competeLines[i], (width / 2), 85 + i*20 + scrollOffset
								,Graphics.HCENTER | Graphics.TOP);
					}
					
					graphics.setClip(0, 0, width, height);
					// Arrows and scrolling follow the help page's scheme. The down limit is 279,
					// which is (height - 21) - 20.
					if((85 + competeLines.length*20) > (height - 85 - 20))
					{
						if(scrollOffset < 0 && frameCounter % 8 != 0)
							graphics.drawImage(arrowUpImage, (width / 2), (height - 42),
									Graphics.HCENTER | Graphics.TOP);
						if((85+competeLines.length*20 + scrollOffset) > (height - 21) - 20 && frameCounter % 8 != 0)
							graphics.drawImage(arrowDownImage, (width / 2), (height - 24),
									Graphics.HCENTER | Graphics.TOP);
						if(scrollDirection == 1)
						{
							if(scrollOffset < 0)
							{
								scrollOffset+= 5;
							}
						}
						else if(scrollDirection == 2)
						{
							if((85+competeLines.length*20 + scrollOffset) > (height - 21) - 20)
							{
							scrollOffset-= 5;
							}
						}
					}
					graphics.setClip(0, 0, width, height);

			    	graphics.setColor(0xff0000); 
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
					// Labels over the soft keys: -6 opens the user details form, and -7 takes the
					// generic return to the menu.
					graphics.drawString("Ha",(30), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("Yo'q",(width - 25), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.setClip(0, 0, width, height);

				}
				else if(screenState.equals("about"))
				{
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
				    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				    	graphics.setColor(0xff0000); 
					graphics.drawString("O'yin haqida",(width / 2), 75,Graphics.HCENTER | Graphics.TOP);
					
					graphics.setClip(0, 0, width, height);	    	
			    	graphics.setColor(0x000000);
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

					// About lines are 25 pixels apart and drawn between y 105 and 259. The 14
					// lines end at 455, so scrolling is active, and down is allowed while 455 +
					// scrollOffset is more than 269.
					for(int i = 0; i < aboutLines.length; i++)
					{
						if((105 + i*25 + scrollOffset) >= 105 && (105 + i*25 + scrollOffset) < 260)
							graphics.drawString(aboutLines[i], (width / 2), 105 + i*25 + scrollOffset
								,Graphics.HCENTER | Graphics.TOP);
					}
					graphics.setClip(0, 0, width, height);
					if((105 + aboutLines.length*25) > (height - 105 - 25))
					{
						if(scrollOffset < 0 && frameCounter % 8 != 0)
							graphics.drawImage(arrowUpImage, (width / 2), (height - 45),
									Graphics.HCENTER | Graphics.TOP);
						if((105+aboutLines.length*25 + scrollOffset) > (height - 26) - 25 && frameCounter % 8 != 0)
							graphics.drawImage(arrowDownImage, (width / 2), (height - 30),
									Graphics.HCENTER | Graphics.TOP);
						if(scrollDirection == 1)
						{
							if(scrollOffset < 0)
							{
								scrollOffset+= 5;
							}
						}
						else if(scrollDirection == 2)
						{
							if((105+aboutLines.length*25 + scrollOffset) > (height - 26) - 25)
							{
							scrollOffset-= 5;
							}
						}
					}
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
			    	graphics.setColor(0xff0000);

					graphics.drawString("Orqa",(width - 35), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.setClip(0, 0, width, height);
				}else if(screenState.equals("HOF"))
				{
					try{
			    		if(menuImage == null)
			    		{
			    			menuImage = Image.createImage("/menu.png");
			    		}
				    	else
							graphics.drawImage(menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				    }
					catch(Exception e){}
					
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));
				    	graphics.setColor(0xff0000); 
					graphics.drawString("Dunyo achkosi",(width / 2), 75,Graphics.HCENTER | Graphics.TOP);

					graphics.setClip(0, 0, width, height);	    	
					graphics.setColor(0x000000);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_MEDIUM));

					// Fixed five-line page with no scrolling.
					for(int i = 0; i < hallOfFameLines.length; i++)
					{
						graphics.drawString(hallOfFameLines[i], 
								(width / 2), 105 + i*25
								,Graphics.HCENTER | Graphics.TOP);
					}
					graphics.setClip(0, 0, width, height);
					graphics.setColor(0xff0000);
			    	graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_BOLD,Font.SIZE_MEDIUM));

					// The left soft key (-6) opens the global high-score form, and the right one
					// (-7) returns to the menu.
					graphics.drawString("Davomidan",(55), height - 35,Graphics.HCENTER | Graphics.TOP);
			    	graphics.drawString("Orqa",(width - 35), height - 35,Graphics.HCENTER | Graphics.TOP);
					graphics.setClip(0, 0, width, height);
				}else if(screenState.equals("setcountry"))
				{
					graphics.setColor(0xe75900);
					graphics.fillRect(0, 0, width, height);
					graphics.setFont(Font.getFont(Font.FACE_SYSTEM ,Font.STYLE_PLAIN,Font.SIZE_SMALL));
			    	graphics.setColor(0x000000);
					graphics.drawString("Mamlakat nomi",(width / 2), 10,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("{", 10,30,Graphics.HCENTER | Graphics.TOP);
					graphics.drawString("}", width -9,30,Graphics.HCENTER | Graphics.TOP);
					// Shows a 15-letter window of the alphabet. Up to index 14 the window is a–o
					// and the selected letter is highlighted in place. Beyond that, the window
					// slides so the selected letter stays in the last slot; for example,
					// letterIndex 20 shows letters 6..20 (g–u).
					for (int i = 0; i < 15; i++)
					{
						if (letterIndex < 15) 
						{
							if (i == letterIndex) 
							{
								graphics.setColor(255, 0, 0);
								graphics.drawString(alphabet[i], 18 + i * 10,30,Graphics.HCENTER | Graphics.TOP);
							} 
							else 
							{
								graphics.setColor(0, 0, 0);
								graphics.drawString(alphabet[i], 18 + i * 10,30,Graphics.HCENTER | Graphics.TOP);
							}
						} 
						else
						{
							if (i == 14) 
							{
								graphics.setColor(255, 0, 0);
								graphics.drawString(alphabet[i + (letterIndex - 14)],
										18 + i * 10,30,Graphics.HCENTER | Graphics.TOP);
							} else 
							{
								graphics.setColor(0, 0, 0);
								graphics.drawString(alphabet[i + (letterIndex - 14)],
										18 + i * 10,30,Graphics.HCENTER | Graphics.TOP);
							}
						}
					}
					// countries has one row per letter, 26 in all, and countryIndex picks an entry
					// within the row at letterIndex.
					for (int i = 0; i < countries[letterIndex].length; i++)
					{
						// Rows are 10 pixels apart from y 50, using the small font so that the
						// longest row, eleven countries plus "other", fits on screen.
						if (i == countryIndex)
						{
							graphics.setColor(255, 0, 0);
							graphics.drawString(countries[letterIndex][i], (width / 2), 50 + i * 10,Graphics.HCENTER | Graphics.TOP);	
						} 
						else 
						{
							graphics.setColor(0, 0, 0);
							graphics.drawString(countries[letterIndex][i], (width / 2), 50 + i * 10,Graphics.HCENTER | Graphics.TOP);
						}
					}
				}
			}

	/**
	 * Confirm is -5 or 53, the key code for '5'. Down is -2 or 56 ('8'), up is -1 or 50 ('2'),
	 * left is -3 or 52 ('4') and right is -4 or 54 ('6'). -6 and -7 are the left and right soft
	 * keys. Each branch looks at screenState to decide what the key means.
	 */
	public final void keyPressed(int key) {
		if (key == -5 || key == 53) {
			
			// Leaving the intro silences its music before the menu appears.
			if (screenState.equals("intro")) {
				screenState = "menu";
				try {
					music.stop();
				} catch (Exception e) {
				}
				
			} else if (screenState == "startgame")  {
					screenState = "gameplay1";
				
			}else if (screenState == "gameplay1")  {
				screenState = "gameplay2";
			
		}else if (screenState == "gameplay2")  {
			// Starting from the control pages always begins a new run: score 0, three lives, and
			// the first level highlighted.
			screenState = "levelscreen";
			selection = 0;
			scrollOffset = 0;
			app.gameScreen.totalScore = 0;
			Team.lives = 3;
		
		} else {
				if (screenState.equals("menu")) {
					if (selection == 0) {
						// The submenu sets index 0 to this same literal, so the reference test
						// matches. The menu's first item then resumes the paused game through
						// nullingimages; otherwise it starts the story screens.
						if(menuItems[0] == "Davomidan")
						{
							screenState = "nullingimages";
						}
						else
						{
							screenState = "startgame";
							scrollOffset = 0;
							selection = 0;
						}
					} else if (selection == 1) {
						scrollOffset = 0;
						screenState = "instruction";
					} else if (selection == 2) {
						// The label and soundOn are changed together, so the text always shows the
						// current sound setting.
						if (menuItems[selection].equals("Ovoz BOR")) {
							menuItems[selection] = "Ovoz YO'Q";
							app.gameScreen.soundOn = false;
						} else if (menuItems[selection].equals("Ovoz YO'Q"))
						{
							menuItems[selection] = "Ovoz BOR";
							app.gameScreen.soundOn = true;
						}
					} else if (selection == 3) {
						screenState = "topscore";
					} else if (selection == 4) {
						screenState = "HOF";
					} else if (selection == 5) {
						scrollOffset = 0;
						screenState = "about";
					} else if (selection == 6) {
						quit();
					}
				} else if (screenState == "levelscreen") {
					// selection is 0-based and levels are 1-based, so row 0 is level 1. Locked
					// rows ignore confirm.
					if (HighScores.unlockedLevel >= selection + 1) {
						scrollOffset = 0;
						app.gameScreen.level = selection + 1;
						screenState = "leveload";
						progress = 0;
						try {
							music.stop();
						} catch (Exception e) {
						}
					}
				} else if (screenState == "Achkolar") {
					// Waits until the tally has been up for 10 frames.
					if(paintCounter >= 10)
					{
							// Treats the opponent as beaten when its scaled 36-pixel health bar
							// reaches zero width. With health 100, damage 98 leaves 36 - 35 = 1,
							// and only damage 100 leaves 0.
							if (36 - ((app.gameScreen.opponentDamage * 36)	/ app.gameScreen.opponentHealth)	 == 0) {
								// After level 10 the game ends. Otherwise the next level loads,
								// and the unlocked level is raised and saved when this level is
								// new.
								if (app.gameScreen.level >= 10) {
									screenState = "gameover";
								} else {
									app.gameScreen.level++;

									if (HighScores.unlockedLevel < app.gameScreen.level) {
										HighScores.unlockedLevel = app.gameScreen.level;
										HighScores.save();
									}
									screenState = "leveload";
									progress = 0;
								}
							}else if(	38 - ((app.gameScreen.userDamage * 38)	/ app.gameScreen.userHealth) == 0)
							{
								screenState = "gameover";
							}
							else if(app.gameScreen.defeated)
							{
								screenState = "gameover";
							}
							
							paintCounter = 0;
							try 
							{
								music.stop();
							} catch (Exception e) {
							}			
					}
				
				} else if (screenState == "gameover") {
					// After 10 frames, the menu's first item is relabelled "Boshidan" and the game
					// screen's endGame runs. screenState is not changed in this branch.
					if (paintCounter >= 10)
					{
						try 
						{
							music.stop();
						} 
						catch (Exception e) 
						{
						}
						selection = 0;
						menuItems[0] = "Boshidan";
						scrollOffset = 0;
						app.gameScreen.endGame();
						paintCounter = 0;
					}
				} else if (screenState.equals("submenu")) {
					// 0 resumes the paused game, 1 starts again from level select with score and
					// lives reset, 2 goes to the menu with its first item set to resume, and 3
					// exits.
					if (selection == 0) {
						screenState = "nullingimages";
					} else if (selection == 1) {
						screenState = "levelscreen";
						selection = 0;
						scrollOffset = 0;
						app.gameScreen.totalScore = 0;
						Team.lives = 3;
					} else if (selection == 2) {
							screenState = "menu";
							selection = 0;
							menuItems[0] = "Davomidan";
					} else if (selection == 3) {
						quit();
					}
				}
				
				 else if (screenState == "topscore") {
					// A name submitted through ScoreNameForm leads to the compete prompt once, and
					// the flag is cleared at that point. Otherwise confirm returns to the menu.
					if(ScoreNameForm.submitted)
					{
						screenState = "wannacompete";
						ScoreNameForm.submitted = false;
						compete = false;
					}
					else
					{
						screenState = "menu";
					}
				} else if (screenState.equals("instruction") || screenState.equals("about") ) {
					screenState = "menu";
				}else if (screenState.equals("setcountry")) {
					// Saves the chosen country on the app, then builds the submit form and shows
					// it.
					app.playerCountry = countries[letterIndex][countryIndex];
					app.submitScoreForm = new SubmitScoreForm(app);
					app.submitScoreForm.appendSummary();
					app.display.setCurrent(app.submitScoreForm);
				}
			}
		}
		else if (key == -2 || key == 56) {
			if (screenState.equals("menu")) {
				selection++;
				if (selection > menuItems.length - 1) {
					selection = 0;
				}
			} else if (screenState.equals("submenu")){
				selection++;
				if (selection > submenuItems.length - 1) {
					selection = 0;
				}
			} else if (screenState.equals("levelscreen")) {
				selection++;
				// Rows 5 to 9 lie below the five-row window, so each step down into them scrolls
				// 25 pixels. For example, moving from 4 to 5 sets the offset to -25, which puts
				// row 5 at y 210.
				if(selection >= 5 && selection <= 9 && scrollOffset>-125)
				{
					scrollOffset-= 25;
				}
				// The level list clamps at the last row instead of wrapping like the menus.
				if (selection > levelItems.length - 1) {
					selection = levelItems.length - 1;
				}
			} else if (screenState.equals("instruction") || screenState.equals("about") || screenState == "wannacompete") {
				scrollDirection = 2;
			} else if (screenState.equals("setcountry")) {
				// Wraps from the last country in the current letter's row back to the first.
				countryIndex = (countryIndex >= countries[letterIndex].length 	- 1) ? 0 : countryIndex + 1;
			}
		} 
		else if (key == -1 || key == 50) {
			if (screenState.equals("menu")) {
				selection--;
				if (selection < 0) {
					selection = menuItems.length - 1;
				}
			} else if (screenState.equals("submenu")){
				selection--;
				if (selection < 0) {
					selection = submenuItems.length - 1;
				}
			} else if (screenState.equals("levelscreen")) {
				selection--;
				// Scrolls back only when the selection moves into rows 0 to 4. Moving from 5 to 4
				// at offset -125 gives -100, which puts row 4 at y 110.
				if(selection >= 0 && selection < 5 && scrollOffset<0)
				{
					scrollOffset+= 25;
				}
				if (selection <= 0) {
					selection = 0;
				}
			} else if (screenState.equals("instruction") || screenState.equals("about")  || screenState == "wannacompete") {
				scrollDirection = 1;
			} else if (screenState.equals("setcountry")) {
				countryIndex = (countryIndex <= 0) ? countries[letterIndex].length - 1 : countryIndex - 1;
			}
		} 
		else if (key == -3 || key == 52) {
			if (screenState.equals("setcountry")) {
				// Going left from 'a' wraps to 'z', index 25.
				letterIndex = (letterIndex <= 0) ? letterIndex + 25 : letterIndex - 1;
			}
			// countryIndex returns to 0 on every left or right press. The new row may be shorter,
			// and the confirm step reads countries[letterIndex][countryIndex].
			countryIndex = 0;
		}
		else if (key == -4 || key == 54) {
			if (screenState.equals("setcountry")) {
				// Going right from 'z' wraps to 'a'.
				letterIndex = (letterIndex >= 25) ? 0 : letterIndex + 1;
			}
			countryIndex = 0;
		}
		else if (key == -6) {
			// These three tests are separate ifs. Because soundreq changes to intro, the later
			// tests cannot also match on the same press.
			if(screenState == "soundreq")
			{
				screenState = "intro";
				menuItems[2] = "Ovoz BOR";
				app.gameScreen.soundOn = true;
			}
			if(screenState.equals("HOF"))
			{
				app.globalHighScoreForm = new GlobalHighScoreForm(app);
				app.display.setCurrent(app.globalHighScoreForm);
			}
			if(screenState.equals("wannacompete"))
			{
				app.userDetailsForm = new UserDetailsForm(app);
				app.display.setCurrent(app.userDetailsForm);
			}
		}
		else if (key == -7) {
			// On the screens listed in the last condition, the right soft key does nothing. Level
			// select clears its selection before going back, and most other screens return
			// straight to the menu.
			if(screenState == "soundreq")
			{
				screenState = "intro";
				menuItems[2] = "Ovoz YO'Q";
				app.gameScreen.soundOn = false;
			}
			else if (screenState == "topscore") {
				if(ScoreNameForm.submitted)
				{
					screenState = "wannacompete";
					ScoreNameForm.submitted = false;
					compete = false;
				}
				else
				{
					screenState = "menu";
				}
			} 
			else if(screenState == "levelscreen")
			{
				selection = 0;
				screenState = "menu";
			}else if (screenState != "intro" && screenState != "startgame" && screenState != "gameplay1" && screenState != "gameplay2" && screenState != "leveload" && screenState != "gameover" && screenState != "Achkolar" && screenState != "submenu" && screenState != "nullingimages"
					) {
				screenState = "menu";
			}
		}
		
	}
	
	/**
	 * Releasing up or down stops the scrolling that paint applies on the help, about and compete
	 * screens. Left and right only clear the scroll direction in the country picker.
	 */
	public final void keyReleased(int key) {
		if (key == -1 || key == 50) {
				if (screenState.equals("instruction") || screenState.equals("about") || screenState == "wannacompete") {
					scrollDirection = 0;
				}
		}
		else if (key == -2 || key == 56) {
			if (screenState.equals("instruction") || screenState.equals("about")  || screenState == "wannacompete") {
				scrollDirection = 0;
			}
	}
		else if (key == -3 || key == 52) {
			if (screenState.equals("setcountry")) {
				scrollDirection = 0;
			}
		}
		else if (key == -4 || key == 54) {
			if (screenState.equals("setcountry")){
				scrollDirection = 0;
			}
		}
	}
	
	/**
	 * Runs the MIDlet's own cleanup first, then tells the platform the MIDlet has ended.
	 */
	private void quit() {
		app.destroyApp(false);
		app.notifyDestroyed();
	}	
}
