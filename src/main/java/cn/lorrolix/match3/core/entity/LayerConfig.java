/*
 * Named layer holding lists of ReminderData elements and RoleDefine roles.
 */
package cn.lorrolix.match3.core.entity;

import java.util.List;

//某一个层的定义
public final class LayerConfig {

	public String name;
	public List<ReminderData> elements;
	public List<RoleDefine> roles;	
}
