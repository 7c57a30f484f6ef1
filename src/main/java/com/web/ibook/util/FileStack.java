/*
 * Implements a singly linked LIFO stack of Entry records, each carrying a name, a position and a
 * list of files. push ignores null entries and pop returns null when the stack is empty.
 */
package com.web.ibook.util;

import java.io.File;
import java.util.List;

public class FileStack {
	private Node top;
	private int size;

	public FileStack() {
		top = null;
		size = 0;
	}

	/**
	 * The new node links to the old top, so the most recently pushed entry is popped first.
	 */
	public void push(Entry entry) {
		if (entry == null) {
			return;
		}
		Node newnode = new Node();
		newnode.entry = entry;
		newnode.next = top;
		top = newnode;
		size++;
	}

	public Entry pop() {
		if (top == null) {
			//栈为空，返回null
			return null;
		}
		// Unlinks the top node; its successor becomes the new top.
		Entry entry = top.entry;
		top = top.next;
		size--;
		return entry;
	}

	public static class Entry {
		public String name;
		public int position;
		public List<File> files;
	}

	public class Node {
		Entry entry;
		Node next;
	}
}
