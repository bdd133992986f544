package com.telrilia.pictogramas;

class c_Enumerator{
	c_List m__list=null;
	c_Node m__curr=null;
	public final c_Enumerator m_Enumerator_new(c_List t_list){
		m__list=t_list;
		m__curr=t_list.m__head.m__succ;
		return this;
	}
	/**
	 * Skips nodes removed since the last step: a removed node is no longer its successor's
	 * predecessor.
	 */
	public final boolean p_HasNext(){
		while(m__curr.m__succ.m__pred!=m__curr){
			m__curr=m__curr.m__succ;
		}
		return m__curr!=m__list.m__head;
	}
	/**
	 * Moves on before returning, so the caller may remove the returned item.
	 */
	public final c_Foto p_NextObject(){
		c_Foto t_data=m__curr.m__data;
		m__curr=m__curr.m__succ;
		return t_data;
	}
}
