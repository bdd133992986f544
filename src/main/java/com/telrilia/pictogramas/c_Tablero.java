/*
 * Runs one play session in which the player matches a photo to its pictogram. The constructor
 * shuffles a 52-photo deck and builds the HUD sprites and a one-second timer. p_Update then drives
 * a string state machine: "count" shows 3-2-1, "wait" takes the player's clicks, "check" shows a
 * feedback overlay and "next" deals another photo. p_nextFoto takes the next deck entry, builds
 * its c_Foto, lays out the pictogram choices through p_SelectPictogramas and then raises the
 * difficulty with p_SetDificultad. Scores, failures and the difficulty are kept in c_Game fields,
 * and p_Draw renders whatever the current state shows.
 */
package com.telrilia.pictogramas;

class c_Tablero{	
	/**
	 * Deck of photo ids 0..51, filled in order and then shuffled in the constructor; m_numFoto
	 * walks through it.
	 */
	int[] m_mazoFotos = new int[52];
	/**
	 * Choice slots for one photo, resized to 12 in the constructor; only the first 2, 4, 8 or 12
	 * are shown, depending on difficulty.
	 */
	int[] m_pictogramas = bb_std_lang.emptyIntArray;
	c_Sprite m_sprFondo = null;
	c_Sprite m_sprPasar = null;
	c_Sprite m_sprSalir = null;
	c_Timer m_timer = null;
	/**
	 * Seconds used: one per timer tick in "wait", plus 10 per wrong answer; the HUD shows 90 minus
	 * this value.
	 */
	int m_tiempo = 0;
	c_Foto m_foto = null;
	/**
	 * Current state, one of "count", "wait", "check" or "next", compared with compareTo in
	 * p_Update and p_Draw.
	 */
	String m_estado = "count";
	/**
	 * Counts countdown ticks; it is only read in "count", where the values 0 to 3 select the step.
	 */
	int m_tickNum = 0;
	c_Check m_check = null;
	/**
	 * Position in m_mazoFotos of the next photo to deal; it wraps from 52 back to 0.
	 */
	int m_numFoto = 0;
	/**
	 * Id of the current photo, used for its images and to mark c_Game.m_pictogramas on a correct
	 * answer.
	 */
	int m_indice = 0;
	int m_intentos = 0;
	/**
	 * State to enter once the "check" overlay finishes.
	 */
	String m_estadoNext = "";

	public final c_Tablero m_Tablero_new(){
		for(int n = 0;n<=51;n++){
			this.m_mazoFotos[n] = n;
		}
		// Shuffle the photo deck by random swaps, 20 passes
		for(int n2 = 0;n2<=19;n2++){
			for(int n = 0;n<=51;n++){
				// Random slot to swap with slot n; swapping keeps the deck a permutation of 0..51.
				int rnd = (int)bb_random.g_Rnd2((float)(0),(float)(52));
				int temp = this.m_mazoFotos[rnd];
				this.m_mazoFotos[rnd] = this.m_mazoFotos[n];
				this.m_mazoFotos[n] = temp;
			}
		}
		this.m_pictogramas = new int[12];
		this.m_sprFondo = new c_Sprite().m_Sprite_new2(c_Game.m_img_marcadores);
		this.m_sprFondo.m_pos.p_Set(((float)(c_Display.m_w) / 2.0f),(float)(86));
		this.m_sprPasar = new c_Sprite().m_Sprite_new2(c_Game.m_img_boton_pasar);
		this.m_sprPasar.m_pos.p_Set((float)(600),(float)(80));
		this.m_sprSalir = new c_Sprite().m_Sprite_new2(c_Game.m_img_boton_pausa);
		this.m_sprSalir.m_pos.p_Set((float)(40),(float)(80));
		// Ticks once per 1000 ms and drives both the countdown and the seconds counter.
		this.m_timer = (new c_Timer().m_Timer_new(1000));
		this.m_timer.p_Play();
		this.m_tiempo = 0;
		return this;
	}
	public final int p_SelectPictogramas(int p_index){
		// Removes the previous round's choices before creating new ones.
		c_Pictograma.m_DestroyAll();
		for(int i = 0;i<=11;i++){
			// Pictogram ids fall in 0..40, so at least 40 values besides the answer are available
			// and the reroll loop can find 12 distinct ones.
			this.m_pictogramas[i] = (int)bb_random.g_Rnd2((float)(0),(float)(41));
		}
		// Reroll until all pictograms are distinct and none is the correct one
		boolean repeat;
		// Any clash sets repeat and redraws slot n, so the whole 12x12 scan runs again until a
		// full pass finds no clash.
		do{
			repeat = false;
			for(int i = 0;i<=11;i++){
				for(int n = 0;n<=11;n++){
					if(i!=n){
						if(this.m_pictogramas[n]==this.m_pictogramas[i] || this.m_pictogramas[n]==p_index){
							repeat = true;
							this.m_pictogramas[n] = (int)bb_random.g_Rnd2((float)(0),(float)(41));
						}
					}
				}
			}
		}while(!(!repeat));
		int j = 0;
		int dificultad = c_Game.m_dificultad;
		if(dificultad==1){
			// The answer overwrites one random visible slot, 0 or 1 here; the others differ from
			// it, so exactly one shown pictogram gets the true flag.
			int rnd = (int)bb_random.g_Rnd2((float)(0),(float)(2));
			this.m_pictogramas[rnd] = p_index;
			for(int i = 0;i<=1;i++){
				if(this.m_pictogramas[j]==p_index){
					// Two choices sit in one row at x 240 and 400, and each is given its 1-based
					// slot number j+1.
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 240),(float)(860),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 240),(float)(860),false,j + 1);
				}
				j += 1;
			}
		}else if(dificultad==2){
			int rnd = (int)bb_random.g_Rnd2((float)(0),(float)(4));
			this.m_pictogramas[rnd] = p_index;
			for(int i = 0;i<=3;i++){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(860),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(860),false,j + 1);
				}
				j += 1;
			}
		}else if(dificultad==3){
			int rnd = (int)bb_random.g_Rnd2((float)(0),(float)(8));
			this.m_pictogramas[rnd] = p_index;
			for(int i = 0;i<=3;i++){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(780),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(780),false,j + 1);
				}
				j += 1;
			}
			// The second row is filled right to left, so slots 4..7 run from x 560 back to 80.
			for(int i = 3;i>=0;i+=-1){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(940),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(940),false,j + 1);
				}
				j += 1;
			}
		}else if(dificultad==4){
			// Twelve choices in three rows of four at y 700, 860 and 1020, with the middle row
			// reversed as in the eight-choice layout.
			int rnd = (int)bb_random.g_Rnd2((float)(0),(float)(12));
			this.m_pictogramas[rnd] = p_index;
			for(int i = 0;i<=3;i++){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(700),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(700),false,j + 1);
				}
				j += 1;
			}
			for(int i = 3;i>=0;i+=-1){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(860),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(860),false,j + 1);
				}
				j += 1;
			}
			for(int i = 0;i<=3;i++){
				if(this.m_pictogramas[j]==p_index){
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(1020),true,j + 1);
				}else{
					new c_Pictograma().m_Pictograma_new(c_Game.m_img_pic[this.m_pictogramas[j]],(i * 160 + 80),(float)(1020),false,j + 1);
				}
				j += 1;
			}
		}
		return 0;
	}
	public final int p_SetDificultad(int p_index){
		// Difficulty rises with photos dealt: 0-2 gives 1, 3-12 gives 2, 13-27 gives 3 and 28
		// onward gives 4. It runs after m_numFoto advances, so after the third photo m_numFoto is
		// 3 and the fourth photo gets four choices; the wrap to 0 after 52 photos drops it back to
		// 1.
		if(this.m_numFoto<3){
			c_Game.m_dificultad = 1;
		}else if(this.m_numFoto>=3 && this.m_numFoto<13){
			c_Game.m_dificultad = 2;
		}else if(this.m_numFoto>=13 && this.m_numFoto<28){
			c_Game.m_dificultad = 3;
		}else if(this.m_numFoto>=28){
			c_Game.m_dificultad = 4;
		}
		return 0;
	}
	public final int p_nextFoto(){
		this.m_indice = this.m_mazoFotos[this.m_numFoto];
		this.m_foto = new c_Foto().m_Foto_new(c_Game.m_img_foto[this.m_indice],((float)(c_Display.m_w) / 2.0f),(float)(382));
		// Choices are laid out with the difficulty set by the previous call, before m_numFoto
		// advances.
		this.p_SelectPictogramas(this.m_indice);
		this.m_numFoto += 1;
		if(this.m_numFoto>51){
			this.m_numFoto = 0;
		}
		this.p_SetDificultad(this.m_indice);
		return 0;
	}
	public final int p_Update(){
		c_Foto.m_UpdateAll();
		c_Pictograma.m_UpdateAll();
		this.m_timer.p_Update();
		if(this.m_estado.compareTo("count")==0){
			// Countdown 3, 2, 1 before the first photo
			if(this.m_timer.m_tick==true){
				if(this.m_tickNum==0){
					this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_3,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 2.0f));
					c_Game.m_PlaySnd(c_Game.m_snd_counter,1);
				}else if(this.m_tickNum==1){
					this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_2,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 2.0f));
					c_Game.m_PlaySnd(c_Game.m_snd_counter,1);
				}else if(this.m_tickNum==2){
					this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_1,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 2.0f));
					c_Game.m_PlaySnd(c_Game.m_snd_counter,1);
				}else if(this.m_tickNum==3){
					this.p_nextFoto();
					this.m_timer.p_Reset();
					this.m_estado = "wait";
					// m_check still holds the "1" overlay from tick 2 at this point.
					this.m_check.p_Destroy();
					this.m_check = null;
				}
				this.m_tickNum += 1;
			}
			if(this.m_check!=null){
				this.m_check.p_Update();
			}
		}else if(this.m_estado.compareTo("wait")==0){
			if(this.m_timer.m_tick==true){
				// Ticking sound during the last seconds
				if(this.m_tiempo>=80){
					if(this.m_tiempo%2==0){
						c_Game.m_PlaySnd(c_Game.m_snd_tik,3);
					}else{
						c_Game.m_PlaySnd(c_Game.m_snd_tak,3);
					}
				}
				this.m_tiempo += 1;
			}
			if(bb_input.g_MouseHit(0)!=0){
				// Clicks are ignored until the photo has reached its own "wait" state.
				if(this.m_foto.m_estado.compareTo("wait")==0){
					// Converts screen mouse coordinates to game coordinates before hit testing.
					c_Vec2 pos = new c_Vec2().m_Vec2_new(c_Display.m_GetX((int)bb_input.g_MouseX()),c_Display.m_GetY((int)bb_input.g_MouseY()));
					// 1 means the correct pictogram and -1 a wrong one; any other value changes
					// nothing here.
					int outcome = c_Pictograma.m_ClickAll(pos);
					if(outcome==1){
						c_Game.m_fotos += 1;
						c_Game.m_aciertos += 1;
						this.m_intentos = 0;
						this.m_estado = "check";
						this.m_estadoNext = "next";
						this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_acierto,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 3.0f));
						c_Game.m_PlaySnd(c_Game.m_snd_correct,1);
						c_Game.m_pictogramas[this.m_indice] = 1;
					}else if(outcome==-1){
						c_Game.m_fallos += 1;
						this.m_estado = "check";
						this.m_estadoNext = "next";
						c_Game.m_fotos += 1;
						this.m_estado = "check";
						this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_fallo,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 3.0f));
						c_Game.m_PlaySnd(c_Game.m_snd_incorrect,1);
						// A wrong answer costs 10 of the 90 seconds on the clock.
						this.m_tiempo += 10;
					}
					// The pass and pause buttons hit-test as 64x64 boxes centred on their sprite
					// positions.
					if(pos.m_x>=this.m_sprPasar.m_pos.m_x-32 && pos.m_y>=this.m_sprPasar.m_pos.m_y-32 && pos.m_x<=this.m_sprPasar.m_pos.m_x+32 && pos.m_y<=this.m_sprPasar.m_pos.m_y+32){
						bb_std_lang.print("pasa");
						c_Game.m_PlaySnd(c_Game.m_snd_pass,2);
						this.m_estado = "check";
						this.m_estadoNext = "next";
						this.m_intentos = 0;
						// The button grows to show it was pressed; the "next" state sets it back
						// to scale 1.
						this.m_sprPasar.m_scale.p_Set(1.25f,1.25f);
						this.m_check = new c_Check().m_Check_new(c_Game.m_img_tick_pasar,((float)(c_Display.m_w) / 2.0f),((float)(c_Display.m_h) / 3.0f));
					}
					if(pos.m_x>=this.m_sprSalir.m_pos.m_x-32 && pos.m_y>=this.m_sprSalir.m_pos.m_y-32 && pos.m_x<=this.m_sprSalir.m_pos.m_x+32 && pos.m_y<=this.m_sprSalir.m_pos.m_y+32){
						bb_std_lang.print("pausa");
						c_Game.m_PlaySnd(c_Game.m_snd_click,2);
						// Only the global game state changes; this board stays in "wait".
						c_Game.m_estado = "pause";
					}
				}
			}
		}else if(this.m_estado.compareTo("check")==0){
			this.m_check.p_Update();
			// Leaves "check" once the overlay's m_estado is empty, then moves on to m_estadoNext.
			if(this.m_check.m_estado.compareTo("")==0){
				this.m_check.p_Destroy();
				this.m_check = null;
				this.m_estado = this.m_estadoNext;
			}
		}else if(this.m_estado.compareTo("next")==0){
			this.p_nextFoto();
			this.m_sprPasar.m_scale.p_Set(1.0f,1.0f);
			this.m_estado = "wait";
		}
		return 0;
	}
	public final int p_Draw(){
		this.m_sprFondo.p_Draw();
		if(this.m_estado.compareTo("count")==0){
			// The countdown screen shows a fixed 90 because m_tiempo has not started counting.
			c_Game.m_fnt48b.p_DrawTextLine("90",300-c_Game.m_fnt48b.p_getWidth("90")/2,(float)(105),-1);
			if(this.m_check!=null){
				this.m_check.p_Draw();
			}
			c_Game.m_fnt48b.p_DrawTextLine(String.valueOf(c_Game.m_aciertos),300-c_Game.m_fnt48b.p_getWidth(String.valueOf(c_Game.m_aciertos))/2,(float)(22),-1);
			this.m_sprPasar.p_Draw();
			this.m_sprSalir.p_Draw();
		}else{
			c_Foto.m_DrawAll();
			if(this.m_estado.compareTo("wait")==0){
				c_Game.m_fnt36k.p_DrawTextLine(String.valueOf(c_Game.m_fotos),48-c_Game.m_fnt36k.p_getWidth(String.valueOf(c_Game.m_fotos))/2,(float)(522),-1);
			}
			c_Pictograma.m_DrawAll();
			this.m_sprPasar.p_Draw();
			this.m_sprSalir.p_Draw();
			if(this.m_check!=null){
				this.m_check.p_Draw();
			}
			c_Game.m_fnt48b.p_DrawTextLine(String.valueOf(c_Game.m_aciertos),300-c_Game.m_fnt48b.p_getWidth(String.valueOf(c_Game.m_aciertos))/2,(float)(22),-1);
			// Remaining seconds are 90 minus m_tiempo; for example, 25 ticks plus one wrong answer
			// show 55.
			c_Game.m_fnt48b.p_DrawTextLine("" + String.valueOf(90-this.m_tiempo),300-c_Game.m_fnt48b.p_getWidth("" + String.valueOf(90-this.m_tiempo))/2,(float)(105),-1);
		}
		// Draws one small failure mark per c_Game.m_fallos, 57 px apart, starting at x 385.
		for(int i = 0;i<=c_Game.m_fallos-1;i++){
			bb_graphics.g_DrawImage(c_Game.m_img_tick_falloMini,i * 57 + 385,(float)(109),0);
		}
		return 0;
	}
}
