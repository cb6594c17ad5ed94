/*
 * The accepted values of an action's selector attribute; Action.create maps each one to an action
 * class via valueOf.
 */
package com.ralsavia.reader.model.action;

enum ActionSelector {

	changestate("changestate"),
	nextstate("nextstate"),
	playslideshow("playslideshow"),
	prevstate("prevstate"),
	sleep("sleep"),
	reset("reset"), start("start"), stop("stop"), pause("pause"), set("set");

	ActionSelector(String value) {
	}
}
