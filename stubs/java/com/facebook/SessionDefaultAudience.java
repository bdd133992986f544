/* Stand-in for the Facebook SDK's SessionDefaultAudience (sign-in service). */
package com.facebook;

public enum SessionDefaultAudience { NONE, ONLY_ME, FRIENDS, EVERYONE }
