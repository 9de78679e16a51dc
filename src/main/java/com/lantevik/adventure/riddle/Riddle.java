/*
 * Holds one multiple-choice question with its answer options, the index of the right option and a
 * category. isCorrect compares a chosen index with that stored index, and getCategoryDisplayName
 * turns the category into a labelled string for display.
 */
package com.lantevik.adventure.riddle;

/**
 * Riddle data class with categories
 */
public class Riddle {
    
    public enum Category {
        MATH,               // מתמטיקה
        ENGLISH,            // אנגלית
        GENERAL_KNOWLEDGE   // ידע כללי
    }
    
    private String question;
    private String[] answers;
    private int correctAnswer; // 0-based index
    private Category category;
    
    public Riddle(String question, String[] answers, int correctAnswer, Category category) {
        this.question = question;
        // The array is kept as passed in, and getAnswers hands back this same reference.
        this.answers = answers;
        this.correctAnswer = correctAnswer;
        this.category = category;
    }
    
    public String getQuestion() {
        return question;
    }
    
    public String[] getAnswers() {
        return answers;
    }
    
    public int getCorrectAnswer() {
        return correctAnswer;
    }
    
    public boolean isCorrect(int answerIndex) {
        // Only an exact match counts, and any out-of-range index simply yields false.
        return answerIndex == correctAnswer;
    }
    
    public Category getCategory() {
        return category;
    }
    
    public String getCategoryDisplayName() {
        switch (category) {
            case MATH:
                return "📐 מתמטיקה";
            case ENGLISH:
                return "🔤 אנגלית";
            case GENERAL_KNOWLEDGE:
                return "🧠 ידע כללי";
            default:
                return "";
        }
    }
}
