/*
 * Stands for the block-transform interface CipherRound and BitsliceRound both claim: one step over two byte buffers.
 */
package unnamed;

interface BlockTransform
{
	void processBlock(byte[] input, byte[] output);
}
