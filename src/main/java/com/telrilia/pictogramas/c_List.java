/*
 * Circular doubly linked list of c_Foto items, built around a self-linked sentinel head, with an
 * enumerator for walking it.
 */
package com.telrilia.pictogramas;

class c_List{
	c_Node m__head=(new c_HeadNode().m_HeadNode_new());
	public final c_List m_List_new(){
		return this;
	}
	public final c_Node p_AddLast(c_Foto t_data){
		// The new node goes between the head's predecessor (the current last node) and the head,
		// which keeps insertion order.
		return(new c_Node().m_Node_new(m__head,m__head.m__pred,t_data));
	}
	public final c_List m_List_new2(c_Foto[] t_data){
		c_Foto[] t_array=t_data;
		int t_index=0;
		while(t_index<t_array.length){
			c_Foto t_t=t_array[t_index];
			t_index=t_index+1;
			p_AddLast(t_t);
		}
		return this;
	}
	public final c_Enumerator p_ObjectEnumerator(){
		return new c_Enumerator().m_Enumerator_new(this);
	}
}
