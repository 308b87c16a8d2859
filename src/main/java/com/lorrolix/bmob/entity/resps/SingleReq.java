/*
 * Holds one batch entry's method, path and a body of any type; the class offers setters only, and
 * toString is its one reader.
 */
package com.lorrolix.bmob.entity.resps;

/**
 * One request inside a batch call.
 */
public class SingleReq {

	private String method;
	private String path;
	private Object body;

	public void setMethod(String method) {
		this.method = method;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "SingleReq [method=" + method + ", path=" + path + ", body=" + body + "]";
	}
}
