package com.DaldeFen;

/**
 * The registration screen started with an unused e-pin (see EpinClickListener).
 */
public class SignUpbyPin extends Signup {
}
