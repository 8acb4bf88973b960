/*
 * A node of the folder tree built by MultiFolderLinkedList, holding a MailFolder, a parent link
 * and a child list that stays null until the first child is added.
 */
package com.lge.email.ext;

import com.lge.email.data.MailFolder;

import java.util.ArrayList;

class LinkedFolder {
	LinkedFolder parentNode = null;
	MailFolder nodeData;
	ArrayList<LinkedFolder> childINodes = null;
	
	public LinkedFolder(MailFolder nd, LinkedFolder pn, ArrayList<LinkedFolder> cnl){
		nodeData = nd;
		parentNode = pn;
		childINodes = cnl;
	}

	public MailFolder getNodeData() {
		return nodeData;
	}
	
	public ArrayList<LinkedFolder> getChildNodes() {
		return childINodes;
	}
	
	public void setChildNodes(ArrayList<LinkedFolder> lf) {
		 childINodes = lf;
	}
}
