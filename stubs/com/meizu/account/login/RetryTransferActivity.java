/*
 * Stand-in for the game center's retry transfer activity: started by the SDK when its service could not be bound;
 * it starts like TransferActivity and tells the game that the game center runs.
 */
package com.meizu.account.login;

public class RetryTransferActivity extends TransferActivity {
}
