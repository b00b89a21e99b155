/**
 * 拼音索引接口,由GetIndex实现,IME按拼音键值查找字库中的位置
 */
public interface Index {
	/**
	 * @param uniqueIndex 拼音的唯一键值
	 * @return 字库中的位置, 未知时为-1
	 */
	public int getIndex(int uniqueIndex);
}
