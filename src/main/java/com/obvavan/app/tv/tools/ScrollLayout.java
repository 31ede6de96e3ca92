package com.obvavan.app.tv.tools;

/**
 * Paged layout that the list screens keep a field of; they call none of its members.
 */
public class ScrollLayout {
}
