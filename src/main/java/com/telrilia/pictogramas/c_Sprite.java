/*
 * Draws an image, or one frame of a packed sheet, through the matrix stack at m_pos with rotation
 * m_ang, scale m_scale and pivot m_pivot. Each frame is a row of nine ints. m_single chooses the
 * path: single images use DrawSingle and sheets use DrawComplex.
 */
package com.telrilia.pictogramas;

class c_Sprite{
	int[][] m_data=new int[0][];
	c_Image m_img=null;
	c_Vec2 m_scale=null;
	c_Vec2 m_pos=null;
	c_Vec2 m_pivot=null;
	int m_frames=0;
	boolean m_single=false;
	float m_ang=.0f;
	float m_frame=.0f;
	public final c_Sprite m_Sprite_new(c_Image t_img,int[][] t_data){
		m_data=t_data;
		m_img=t_img;
		m_scale=(new c_Vec2().m_Vec2_new(1.0f,1.0f));
		m_pos=(new c_Vec2().m_Vec2_new(0.0f,0.0f));
		// The pivot is the centre of the size held in entries 7 and 8 of the first row, so t_data
		// needs at least one row.
		m_pivot=(new c_Vec2().m_Vec2_new((float)(m_data[0][7])/2.0f,(float)(m_data[0][8])/2.0f));
		m_frames=t_data.length;
		return this;
	}
	public final c_Sprite m_Sprite_new2(c_Image t_img){
		// Builds one full-image row with rotation 0, source at 0,0, and both size pairs set to the
		// image's width and height.
		m_data=new int[][]{new int[]{0,0,0,t_img.p_Width(),t_img.p_Height(),0,0,t_img.p_Width(),t_img.p_Height()}};
		m_data=m_data;
		m_single=true;
		m_img=t_img;
		m_scale=(new c_Vec2().m_Vec2_new(1.0f,1.0f));
		m_pos=(new c_Vec2().m_Vec2_new(0.0f,0.0f));
		m_pivot=(new c_Vec2().m_Vec2_new((float)(t_img.p_Width())/2.0f,(float)(t_img.p_Height())/2.0f));
		m_frames=m_data.length;
		m_frames=1;
		return this;
	}
	public final c_Sprite m_Sprite_new3(){
		return this;
	}
	public final int p_DrawSingle(){
		bb_graphics.g_PushMatrix();
		bb_graphics.g_Translate(m_pos.m_x,m_pos.m_y);
		bb_graphics.g_Rotate(m_ang);
		bb_graphics.g_Scale(m_scale.m_x,m_scale.m_y);
		// Translating by the negative pivot last puts the pivot on pos, and rotation and scale
		// turn about it; a 100 by 60 image with pivot 50,30 at pos 200,100 is centred on 200,100.
		bb_graphics.g_Translate(-m_pivot.m_x,-m_pivot.m_y);
		bb_graphics.g_DrawImage(m_img,0.0f,0.0f,0);
		bb_graphics.g_PopMatrix();
		return 0;
	}
	public final int p_DrawComplex(){
		bb_graphics.g_PushMatrix();
		// The index truncates m_frame, so a value of 2.9 draws frame 2.
		int t_frame=(int)(m_frame);
		// first entry of a frame: -1 and 1 are rotated frames, 0 is upright
		int t_rotation=m_data[t_frame][0];
		if(t_rotation==-1){
			// Rotated rows turn 90 degrees less than m_ang and shift x by a size entry (index 3
			// here, index 4 for rotation 1); this case also passes the size entries swapped.
			bb_graphics.g_Translate(m_pos.m_x+(float)(m_data[t_frame][5])+(float)(m_data[t_frame][3]),m_pos.m_y+(float)(m_data[t_frame][6]));
			bb_graphics.g_Rotate(m_ang-90.0f);
			bb_graphics.g_Scale(m_scale.m_x,m_scale.m_y);
			bb_graphics.g_Translate(-m_pivot.m_x,-m_pivot.m_y);
			bb_graphics.g_DrawImageRect(m_img,0.0f,0.0f,(float)(m_data[t_frame][1]),(float)(m_data[t_frame][2]),m_data[t_frame][4],m_data[t_frame][3],0);
		}else if(t_rotation==0){
			bb_graphics.g_Translate(m_pos.m_x+(float)(m_data[t_frame][5]),m_pos.m_y+(float)(m_data[t_frame][6]));
			bb_graphics.g_Rotate(m_ang);
			bb_graphics.g_Scale(m_scale.m_x,m_scale.m_y);
			bb_graphics.g_Translate(-m_pivot.m_x,-m_pivot.m_y);
			bb_graphics.g_DrawImageRect(m_img,0.0f,0.0f,(float)(m_data[t_frame][1]),(float)(m_data[t_frame][2]),m_data[t_frame][3],m_data[t_frame][4],0);
		}else if(t_rotation==1){
			bb_graphics.g_Translate(m_pos.m_x+(float)(m_data[t_frame][5])+(float)(m_data[t_frame][4]),m_pos.m_y+(float)(m_data[t_frame][6]));
			bb_graphics.g_Rotate(m_ang-90.0f);
			bb_graphics.g_Scale(m_scale.m_x,m_scale.m_y);
			bb_graphics.g_Translate(-m_pivot.m_x,-m_pivot.m_y);
			bb_graphics.g_DrawImageRect(m_img,0.0f,0.0f,(float)(m_data[t_frame][1]),(float)(m_data[t_frame][2]),m_data[t_frame][3],m_data[t_frame][4],0);
		}
		// The pop runs for any rotation value, so a row with another value draws nothing but
		// leaves the stack balanced.
		bb_graphics.g_PopMatrix();
		return 0;
	}
	public final int p_Draw(){
		if(m_single){
			p_DrawSingle();
		}else{
			p_DrawComplex();
		}
		return 0;
	}
}
