/*
 * Mutable 2D float point; both constructors fill it through the setters and return this, so
 * creation can be chained.
 */
package com.telrilia.pictogramas;

class c_Vec2{
	float m_x = 0.0f;
	float m_y = 0.0f;

	public final int p_Set(float p_x,float p_y){
		this.m_x = p_x;
		this.m_y = p_y;
		return 0;
	}
	public final int p_Set2(c_Vec2 p_v){
		this.m_x = p_v.m_x;
		this.m_y = p_v.m_y;
		return 0;
	}
	public final c_Vec2 m_Vec2_new(float p_x,float p_y){
		this.p_Set(p_x,p_y);
		return this;
	}
	public final c_Vec2 m_Vec2_new2(c_Vec2 p_v){
		this.p_Set2(p_v);
		return this;
	}
}
