/*
 * One keyguard credential row: its type, lock level, pattern, password, question and answer, read
 * from a provider cursor and written back as ContentValues. The type is kept in column act as 1
 * pattern, 2 password, 3 question/answer and 4 face recognition, and any other code reads as NONE.
 * getType fills in a NONE type from the stored content, while getTypeCode reports only the
 * explicit type.
 */
package com.zenralix.security.keyguard.credential;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public final class KeyguardCredential {
    /**
     * A value of -1 marks a credential that was not read from a row; toContentValues then leaves
     * out _ID, and markPrimary sets it to 1.
     */
    private long rowId = -1;
    private CredentialType type;
    private int lockLevel;
    private String pattern;
    private String password;
    private String question;
    private String answer;

    public KeyguardCredential() {
        this.type = CredentialType.NONE;
    }

    /**
     * The cursor must be positioned on a row and must contain the columns _ID, act, pl, pa, pp, qq
     * and qa.
     */
    public KeyguardCredential(Cursor cr) {
        this.rowId = cr.getLong(cr.getColumnIndex(CredentialColumns._ID));
        // "act": 1 pattern, 2 password, 3 question/answer, 4 face recognition
        switch (cr.getInt(cr.getColumnIndex("act"))) {
        case 1:
            type = CredentialType.PATTERN;
            break;
        case 2:
            type = CredentialType.PASSWD;
            break;
        case 3:
            type = CredentialType.QA;
            break;
        case 4:
            type = CredentialType.FACEREC;
            break;
        default:
            type = CredentialType.NONE;
            break;
        }
        this.lockLevel = cr.getInt(cr.getColumnIndex("pl"));
        this.pattern = cr.getString(cr.getColumnIndex("pa"));
        this.password = cr.getString(cr.getColumnIndex("pp"));
        this.question = cr.getString(cr.getColumnIndex("qq"));
        this.answer = cr.getString(cr.getColumnIndex("qa"));
    }

    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // The _ID key is added only for a credential that has a row id, which means one read from
        // the provider or marked primary.
        if (rowId >= 0) {
            cv.put(CredentialColumns._ID, rowId);
        }
        cv.put("pl", lockLevel);
        cv.put("pa", pattern);
        cv.put("pp", password);
        cv.put("qq", question);
        cv.put("qa", answer);
        // A NONE type puts no act key into the values at all.
        if (type == CredentialType.PATTERN) {
            cv.put("act", 1);
        } else if (type == CredentialType.PASSWD) {
            cv.put("act", 2);
        } else if (type == CredentialType.QA) {
            cv.put("act", 3);
        } else if (type == CredentialType.FACEREC) {
            cv.put("act", 4);
        }
        return cv;
    }

    public final void setType(CredentialType type) {
        this.type = type;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setQuestionAnswer(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public final void setPattern(String pattern, int lockLevel) {
        this.pattern = pattern;
        this.lockLevel = lockLevel;
    }

    public final long getRowId() {
        return rowId;
    }

    /**
     * Both the lock level and the pattern must match; TextUtils.equals treats two nulls as equal,
     * so a credential without a pattern matches a null pattern at the same level.
     */
    public final boolean matchesPattern(String pattern, int lockLevel) {
        return lockLevel == this.lockLevel && TextUtils.equals(pattern, this.pattern);
    }

    public final void markPrimary() {
        this.rowId = 1;
    }

    /**
     * An explicit type wins; for NONE the type is inferred in the order pattern, password,
     * question/answer. Example: NONE with an empty pattern and password "x" gives PASSWD, and
     * FACEREC is never inferred.
     */
    public final CredentialType getType() {
        if (type != CredentialType.NONE) {
            return type;
        }
        if (!TextUtils.isEmpty(pattern)) {
            return CredentialType.PATTERN;
        }
        return hasPassword() ? CredentialType.PASSWD : hasQuestionAnswer() ? CredentialType.QA
                : CredentialType.NONE;
    }

    /**
     * Unlike getType, this does no inference, so NONE gives 0; the codes match the ones written to
     * act.
     */
    public final int getTypeCode() {
        int act = 0;
        switch (type) {
        case PASSWD:
            act = 2;
            break;
        case PATTERN:
            act = 1;
            break;
        case QA:
            act = 3;
            break;
        case FACEREC:
            act = 4;
            break;
        default:
            break;
        }
        return act;
    }

    public final int getLockLevel() {
        return lockLevel;
    }

    public final String getPattern() {
        return pattern;
    }

    public final String getPassword() {
        return password;
    }

    public final String getQuestion() {
        return question;
    }

    public final String getAnswer() {
        return answer;
    }

    public final boolean hasPassword() {
        return !TextUtils.isEmpty(password);
    }

    /**
     * Both the question and the answer must be non-empty.
     */
    public final boolean hasQuestionAnswer() {
        return !TextUtils.isEmpty(answer) && !TextUtils.isEmpty(question);
    }
}
