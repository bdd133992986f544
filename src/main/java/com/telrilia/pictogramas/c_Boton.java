package com.telrilia.pictogramas;

/**
 * A button drawn from one image, placed by the image handle at (x,y). The second image and the
 * text are kept but every button of the game draws only its image.
 */
class c_Boton
{
	c_Image m_img;
	c_Image m_img2;
	String m_text;
	c_Vec2 m_pos;
	c_Boton()
	{
		m_img=null;
		m_img2=null;
		m_text="";
		m_pos=null;
	}
	public final c_Boton m_Boton_new(c_Image t_img,c_Image t_img2,String t_text,float t_x,float t_y)
	{
		m_img=t_img;
		m_img2=t_img2;
		m_text=t_text;
		m_pos=(new c_Vec2()).m_Vec2_new(t_x,t_y);
		return this;
	}
	/**
	 * True when the button was hit in this update and the tap lies inside the image rectangle, in
	 * logical coordinates. The hit is not consumed, so several buttons can test the same tap.
	 */
	public final boolean p_Click(int t_button)
	{
		if(bb_input.g_MouseHit(t_button)==0){
			return false;
		}
		int t_x=c_Display.m_GetX((int)bb_input.g_MouseX());
		int t_y=c_Display.m_GetY((int)bb_input.g_MouseY());
		float t_left=m_pos.m_x-m_img.p_HandleX();
		float t_top=m_pos.m_y-m_img.p_HandleY();
		return t_x>=t_left && t_x<t_left+(float)m_img.p_Width() && t_y>=t_top && t_y<t_top+(float)m_img.p_Height();
	}
	public final int p_Draw()
	{
		bb_graphics.g_DrawImage(m_img,m_pos.m_x,m_pos.m_y,0);
		return 0;
	}
}
