/*
 * The same sentinel-based circular list as c_List, but holding c_Pictograma items, and able to
 * remove every node that holds a given instance.
 */
package com.telrilia.pictogramas;

class c_List2{
	c_Node2 m__head=(new c_HeadNode2().m_HeadNode_new());
	public final c_List2 m_List_new(){
		return this;
	}
	public final c_Node2 p_AddLast2(c_Pictograma t_data){
		return(new c_Node2().m_Node_new(m__head,m__head.m__pred,t_data));
	}
	public final c_List2 m_List_new2(c_Pictograma[] t_data){
		c_Pictograma[] t_array=t_data;
		int t_index=0;
		while(t_index<t_array.length){
			c_Pictograma t_t=t_array[t_index];
			t_index=t_index+1;
			p_AddLast2(t_t);
		}
		return this;
	}
	public final c_Enumerator2 p_ObjectEnumerator(){
		return new c_Enumerator2().m_Enumerator_new(this);
	}
	public final boolean p_Equals(c_Pictograma t_lhs,c_Pictograma t_rhs){
		// Compares references, not contents.
		return t_lhs==t_rhs;
	}
	public final int p_RemoveEach(c_Pictograma t_value){
		c_Node2 t_node=m__head.m__succ;
		while(t_node!=m__head){
			// The successor is read before p_Remove, so the walk can go on after the current node
			// is unlinked, and every duplicate is removed.
			c_Node2 t_succ=t_node.m__succ;
			if(p_Equals(t_node.m__data,t_value)){
				t_node.p_Remove();
			}
			t_node=t_succ;
		}
		return 0;
	}
}
