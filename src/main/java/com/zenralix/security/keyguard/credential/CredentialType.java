/*
 * The kinds of keyguard credential; KeyguardCredential stores them as codes 1 to 4, and NONE has
 * no code.
 */
package com.zenralix.security.keyguard.credential;

public enum CredentialType {
    NONE, PATTERN, PASSWD, QA, FACEREC;
}
