/*
 * Builds a folder tree from MailFolder records and flattens it into a list annotated with depth.
 * Each insert searches depth first from an empty root for the first node whose ID matches the
 * folder's parent ID, or the ID of a given parent folder, and hangs the folder there. If no node
 * matches, the folder becomes a top-level child of the root. makeOrderedLists then walks the tree
 * in pre-order, setting each folder's tree depth and appending it to the caller's list, so
 * insertion order shapes the tree.
 */
package com.lge.email.ext;

import com.lge.email.data.MailFolder;
import com.lge.email.debug.GpmLog;

import java.util.ArrayList;

public class MultiFolderLinkedList {
	LinkedFolder listHead = null;
	LinkedFolder listTail = null;

	public void dump() {
	}
	
	/**
	 * Searches curNode's descendants depth first, in list order, for a folder whose ID equals
	 * data's parent ID. On the first match, data is added as that folder's last child and true is
	 * returned; otherwise false. curNode itself is never compared, only its descendants.
	 */
	public boolean findNode(LinkedFolder curNode, MailFolder data) {
		ArrayList<LinkedFolder> curNodeChildList = curNode.getChildNodes();
		if(curNodeChildList != null) {
			for(int i=0; i<curNodeChildList.size(); i++) {
				LinkedFolder curChildNode = curNodeChildList.get(i);
				MailFolder curChildNodeFolder = curChildNode.getNodeData();
				if(curChildNodeFolder.getID() == data.getParentID()) {
					LinkedFolder newNode = new LinkedFolder(data, null, null);
					ArrayList<LinkedFolder> curNodeChildChildList = curChildNode.getChildNodes();
					// Child lists are created on first use, so a leaf keeps null.
					if(curNodeChildChildList == null) {
						curNodeChildChildList = new ArrayList<LinkedFolder>();
						curNodeChildChildList.add(newNode);
						curChildNode.setChildNodes(curNodeChildChildList);
					} else {
						curNodeChildChildList.add(newNode);
					}
					return true;
				} else {
					if(findNode(curChildNode, data))
						return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Inserting Inbox (ID 1) and then a folder with parent ID 1 nests the second folder under
	 * Inbox. Inserting them in the other order leaves the child at top level, and Inbox does not
	 * adopt it later.
	 */
	public void insertNode(MailFolder data) {
		if (listHead == null) {
			// The head is an empty root whose children are the top-level folders
			LinkedFolder headNode = new LinkedFolder(null, null, null);
			listHead = headNode;
			listTail = null;
		}
		
		if (listHead != null) {
			if (!findNode(listHead, data)) {
				LinkedFolder newNode = new LinkedFolder(data, null, null);
				ArrayList<LinkedFolder> curNodeChildList = listHead.getChildNodes();
				if(curNodeChildList == null) {
					ArrayList<LinkedFolder> curNodeChildList_temp = new ArrayList<LinkedFolder>();
					curNodeChildList_temp.add(newNode);
					listHead.setChildNodes(curNodeChildList_temp);
				} else
					curNodeChildList.add(newNode);
			}
		}
	}

	/**
	 * Uses the same depth-first search as findNode but matches the ID of the given parentNode
	 * folder instead of data's own parent ID.
	 */
	public boolean findNodeAfter(LinkedFolder curNode, MailFolder parentNode, MailFolder data) {
		ArrayList<LinkedFolder> curNodeChildList = curNode.getChildNodes();
		if(curNodeChildList != null) {
			for(int i=0; i<curNodeChildList.size(); i++) {
				LinkedFolder curChildNode = curNodeChildList.get(i);
				MailFolder curChildNodeFolder = curChildNode.getNodeData();
				if(parentNode.getID() == curChildNodeFolder.getID()) {
					LinkedFolder newNode = new LinkedFolder(data, null, null);
					ArrayList<LinkedFolder> curNodeChildChildList = curChildNode.getChildNodes();
					if(curNodeChildChildList == null) {
						curNodeChildChildList = new ArrayList<LinkedFolder>();
						curNodeChildChildList.add(newNode);
						curChildNode.setChildNodes(curNodeChildChildList);
					} else {
						curNodeChildChildList.add(newNode);
					}
					return true;
				} else {
					if(findNodeAfter(curChildNode, parentNode, data))
						return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Falls back to a top-level node when parentNode is not in the tree. parentNode must be
	 * non-null once the root has children, because its ID is read on every comparison.
	 */
	public void insertNodeAfter(MailFolder parentNode, MailFolder data) {
		if (listHead == null) {
			LinkedFolder headNode = new LinkedFolder(null, null, null);
			listHead = headNode;
			listTail = null;
		}
		
		if (listHead != null) {
			if (!findNodeAfter(listHead, parentNode, data)) {
				LinkedFolder newNode = new LinkedFolder(data, null, null);
				ArrayList<LinkedFolder> curNodeChildList = listHead.getChildNodes();
				if(curNodeChildList == null) {
					ArrayList<LinkedFolder> curNodeChildList_temp = new ArrayList<LinkedFolder>();
					curNodeChildList = curNodeChildList_temp;
					listHead.setChildNodes(curNodeChildList);
				}
				curNodeChildList.add(newNode);
			}
		}
	}	

	/**
	 * Pre-order walk: each child gets the current depth and is appended, then its subtree is
	 * visited one level deeper. depth_count is a one-element array so that all recursive calls
	 * share one counter. With children A (which has child A1) and B, the list becomes A at depth
	 * 0, A1 at depth 1, then B at depth 0.
	 */
	public void traverseNodes(LinkedFolder curNode, ArrayList<MailFolder> mfLists, int[] depth_count) {
		GpmLog.i(null, "---traverseNodes()"+" depth_count="+depth_count[0]);
		ArrayList<LinkedFolder> curNodeChildList = curNode.getChildNodes();
		
		if(curNodeChildList != null) {
			for(int i=0; i<curNodeChildList.size(); i++) {
				LinkedFolder curChildNode = curNodeChildList.get(i);
				MailFolder curChildNodeFolder = curChildNode.getNodeData();
				// The depth is written into the MailFolder itself, so the same objects keep it
				// after the call.
				curChildNodeFolder.setTreeDepth(depth_count[0]);
				
				mfLists.add(curChildNodeFolder);
				ArrayList<LinkedFolder> curNodeChildChildList = curChildNode.getChildNodes();
				if(curNodeChildChildList != null && curNodeChildChildList.size() > 0) {
					depth_count[0]++;
					traverseNodes(curChildNode, mfLists, depth_count);
					depth_count[0]--;
				}
			}
		}
	}
	
	/**
	 * Returns false without touching mfLists when nothing has been inserted. Otherwise it appends
	 * to the given list rather than clearing it.
	 */
	public boolean makeOrderedLists(ArrayList<MailFolder> mfLists) {
		GpmLog.i(null, "-- >>makeOrderedLists() ");
		if(listHead == null) {
			return false;
		} else {
			int[] depth_count = {0};
			traverseNodes(listHead, mfLists, depth_count);
			return true;
		}
	}	
}
