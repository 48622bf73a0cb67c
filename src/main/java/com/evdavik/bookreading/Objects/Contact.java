package com.evdavik.bookreading.Objects;

/**
 * A contact of the author: a name, a url and an icon, like a divination link.
 */
public class Contact extends Divination {
}
