package com.telrilia.pictogramas;

class c_Enumerator2{
	c_List2 m__list=null;
	c_Node2 m__curr=null;
	public final c_Enumerator2 m_Enumerator_new(c_List2 t_list){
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
	 * Moves on before returning, so the caller may remove the returned item (c_Pictograma.p_Destroy
	 * during m_UpdateAll).
	 */
	public final c_Pictograma p_NextObject(){
		c_Pictograma t_data=m__curr.m__data;
		m__curr=m__curr.m__succ;
		return t_data;
	}
}
