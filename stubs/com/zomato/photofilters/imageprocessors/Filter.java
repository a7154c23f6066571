/*
 * Stand-in for the photofilters library's Filter (com.zomato, not served here): the type that
 * FilterPixItemClickListener hands on.
 */
package com.zomato.photofilters.imageprocessors;

public class Filter {
}
