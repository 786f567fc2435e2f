/*
 * GetMyQuestionCallback parses arrays of these; question can only be read and answer can only be
 * set.
 */
package com.mirario.yunda.bean;

/**
 * 密保问题和答案
 */
public class QuestionCheckBean {
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
