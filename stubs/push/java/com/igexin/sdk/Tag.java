// Stand-in for the push service SDK's Tag (no registry serves that SDK): a named tag a client binds to.
package com.igexin.sdk;

/**
 * 推送标签：只有一个名字
 */
public class Tag {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
