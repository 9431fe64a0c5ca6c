// Stand-in for DanmakuFlameMaster (master.flame.danmaku): loaded danmaku data.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

	T data();
}
